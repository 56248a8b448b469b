package app.chat; public class GroupScreen {}
