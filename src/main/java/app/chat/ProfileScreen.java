package app.chat; public class ProfileScreen {}
