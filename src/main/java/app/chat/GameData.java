package app.chat; public class GameData {}
