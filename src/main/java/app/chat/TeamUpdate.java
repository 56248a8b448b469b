package app.chat; public class TeamUpdate {}
