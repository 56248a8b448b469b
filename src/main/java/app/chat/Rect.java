package app.chat; public class Rect {}
