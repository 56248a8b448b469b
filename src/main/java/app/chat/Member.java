package app.chat; public class Member {}
