package app.chat; public class ByteUtils {}
