package app.chat; public class ItemList {}
