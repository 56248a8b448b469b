package app.chat; public class ItemContainer {}
