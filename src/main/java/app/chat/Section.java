package app.chat; public class Section {}
