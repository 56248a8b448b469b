package app.chat; public class MapPane {}
