package app.chat; public class ListView {}
