package app.chat; public class TabListener {}
