package app.chat; public class ConnectTask {}
