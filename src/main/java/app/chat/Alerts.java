package app.chat; public class Alerts {}
