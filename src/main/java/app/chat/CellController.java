package app.chat; public class CellController {}
