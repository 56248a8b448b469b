package app.chat; public class Strings {}
