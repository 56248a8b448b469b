package app.chat; public class ActiveBoard {}
