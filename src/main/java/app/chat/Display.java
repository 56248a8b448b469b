package app.chat; public class Display {}
