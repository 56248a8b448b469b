package app.chat; public class Seat {}
