package app.chat; public class Rng {}
