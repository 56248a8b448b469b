package app.chat; public class Category {}
