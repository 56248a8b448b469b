package app.chat; public class TextPrompt {}
