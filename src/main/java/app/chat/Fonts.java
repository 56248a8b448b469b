package app.chat; public class Fonts {}
