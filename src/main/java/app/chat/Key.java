package app.chat; public class Key {}
