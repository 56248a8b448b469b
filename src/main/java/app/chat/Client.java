package app.chat; public class Client {}
