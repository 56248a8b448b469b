package app.chat; public class LevelUpEffect {}
