package app.chat; public class TeamFarm {}
