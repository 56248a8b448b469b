package app.chat; public class Actor {}
