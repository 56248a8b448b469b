package app.chat; public class View {}
