package app.chat; public class Pane {}
