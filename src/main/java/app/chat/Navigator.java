package app.chat; public class Navigator {}
