package app.chat; public class Option {}
