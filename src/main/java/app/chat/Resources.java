package app.chat; public class Resources {}
