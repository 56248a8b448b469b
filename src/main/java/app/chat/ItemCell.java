package app.chat; public class ItemCell {}
