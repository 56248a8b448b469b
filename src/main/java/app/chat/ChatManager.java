package app.chat; public class ChatManager {}
