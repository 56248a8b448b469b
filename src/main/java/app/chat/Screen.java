package app.chat; public class Screen {}
