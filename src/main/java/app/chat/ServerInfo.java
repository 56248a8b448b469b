package app.chat; public class ServerInfo {}
