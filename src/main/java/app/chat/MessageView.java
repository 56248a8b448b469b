package app.chat; public class MessageView {}
