package app.chat; public interface Protocol {}
