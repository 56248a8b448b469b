package app.chat; public class RoomInfo {}
