package app.chat; public class DeclineAction {}
