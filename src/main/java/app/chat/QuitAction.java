package app.chat; public class QuitAction {}
