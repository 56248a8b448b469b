package app.chat; public class CategoryLoader {}
