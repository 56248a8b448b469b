package app.chat; public class ImagePack {}
