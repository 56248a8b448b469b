package app.chat; public class Layout {}
