package app.chat; public class Images {}
