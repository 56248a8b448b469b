package app.chat; public interface Callback {}
