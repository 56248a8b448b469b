package app.chat; public class GameController {}
