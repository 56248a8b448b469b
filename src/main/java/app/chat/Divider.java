package app.chat; public class Divider {}
