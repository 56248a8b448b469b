package app.chat; public class DeviceInfo {}
