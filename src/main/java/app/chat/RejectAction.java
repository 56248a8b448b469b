package app.chat; public class RejectAction {}
