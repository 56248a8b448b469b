package app.chat; public class RosterData {}
