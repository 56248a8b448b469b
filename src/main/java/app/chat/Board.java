package app.chat; public class Board {}
