package app.chat; public class ConfirmAction {}
