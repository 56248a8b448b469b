package app.chat; public class Roster {}
