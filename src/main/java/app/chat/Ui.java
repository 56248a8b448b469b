package app.chat; public class Ui {}
