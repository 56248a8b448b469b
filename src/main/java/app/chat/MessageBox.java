package app.chat; public class MessageBox {}
