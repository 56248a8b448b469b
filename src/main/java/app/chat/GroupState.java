package app.chat; public class GroupState {}
