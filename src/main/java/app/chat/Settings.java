package app.chat; public class Settings {}
