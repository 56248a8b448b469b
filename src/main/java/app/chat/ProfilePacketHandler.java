package app.chat; public class ProfilePacketHandler {}
