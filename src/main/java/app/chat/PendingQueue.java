package app.chat; public class PendingQueue {}
