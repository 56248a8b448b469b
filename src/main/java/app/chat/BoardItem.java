package app.chat; public class BoardItem {}
