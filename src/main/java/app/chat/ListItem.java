package app.chat; public class ListItem {}
