package app.chat; public class MapData {}
