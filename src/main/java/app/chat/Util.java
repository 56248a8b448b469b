package app.chat; public class Util {}
