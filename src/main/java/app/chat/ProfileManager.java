package app.chat; public class ProfileManager {}
