package app.chat; public class BoardActions {}
