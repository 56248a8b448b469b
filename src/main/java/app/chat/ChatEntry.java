package app.chat; public class ChatEntry {}
