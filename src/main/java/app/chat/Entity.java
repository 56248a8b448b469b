package app.chat; public class Entity {}
