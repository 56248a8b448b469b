package app.chat; public class GameItem {}
