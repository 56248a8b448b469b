package app.chat; public class CellCache {}
