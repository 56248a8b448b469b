package app.chat; public class HandlerState {}
