package app.chat; public class Softkeys {}
