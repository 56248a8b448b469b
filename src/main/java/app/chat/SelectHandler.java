package app.chat; public class SelectHandler {}
