package app.chat; public class MenuItem {}
