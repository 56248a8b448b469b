package app.chat; public class ItemScreen {}
