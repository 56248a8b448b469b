package app.chat; public class Bubble {}
