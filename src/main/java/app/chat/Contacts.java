package app.chat; public class Contacts {}
