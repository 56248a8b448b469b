package app.chat; public class Item {}
