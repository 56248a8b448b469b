package app.chat; public class Cell {}
