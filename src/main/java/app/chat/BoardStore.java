package app.chat; public class BoardStore {}
