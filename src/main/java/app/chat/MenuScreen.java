package app.chat; public class MenuScreen {}
