package app.chat; public class SocketClient {}
