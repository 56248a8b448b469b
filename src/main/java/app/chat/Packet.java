package app.chat; public class Packet {}
