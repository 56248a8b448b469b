package app.chat; public class HttpTask {}
