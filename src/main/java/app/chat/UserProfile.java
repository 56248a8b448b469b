package app.chat; public class UserProfile {}
