package app.chat; public class GameScreen {}
