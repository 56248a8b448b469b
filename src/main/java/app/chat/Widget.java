package app.chat; public class Widget {}
