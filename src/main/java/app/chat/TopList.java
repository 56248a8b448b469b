package app.chat; public class TopList {}
