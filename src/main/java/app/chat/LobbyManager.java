package app.chat; public class LobbyManager {}
