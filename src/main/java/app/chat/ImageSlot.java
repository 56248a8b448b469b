package app.chat; public class ImageSlot {}
