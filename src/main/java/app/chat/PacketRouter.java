package app.chat; public class PacketRouter {}
