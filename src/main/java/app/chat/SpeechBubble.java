package app.chat; public class SpeechBubble {}
