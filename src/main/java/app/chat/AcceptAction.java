package app.chat; public class AcceptAction {}
