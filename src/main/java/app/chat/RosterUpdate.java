package app.chat; public class RosterUpdate {}
