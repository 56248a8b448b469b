package app.chat; public class MainCanvas {}
