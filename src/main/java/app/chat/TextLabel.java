package app.chat; public class TextLabel {}
