package app.chat; public class Session {}
