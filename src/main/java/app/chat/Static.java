package app.chat; public class Static {}
