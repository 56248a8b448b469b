package app.chat; public class LoginCallback {}
