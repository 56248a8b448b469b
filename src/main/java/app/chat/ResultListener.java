package app.chat; public interface ResultListener {}
