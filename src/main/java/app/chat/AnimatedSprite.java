package app.chat; public class AnimatedSprite {}
