package app.chat; public class Floater {}
