package app.chat; public class MusicPlayer {}
