package app.chat; public class SpriteSheet {}
