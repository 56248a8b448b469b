package app.chat; public class Metrics {}
