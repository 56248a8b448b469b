package app.chat; public class CounterLabel {}
