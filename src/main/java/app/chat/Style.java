package app.chat; public class Style {}
