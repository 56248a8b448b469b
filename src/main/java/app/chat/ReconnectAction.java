package app.chat; public class ReconnectAction {}
