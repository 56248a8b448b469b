package app.chat; public class Message {}
