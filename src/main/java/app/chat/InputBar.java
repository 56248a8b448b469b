package app.chat; public class InputBar {}
