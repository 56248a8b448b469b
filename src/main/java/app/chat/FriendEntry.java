package app.chat; public class FriendEntry {}
