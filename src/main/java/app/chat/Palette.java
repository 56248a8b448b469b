package app.chat; public class Palette {}
