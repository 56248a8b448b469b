package app.chat; public class Channel {}
