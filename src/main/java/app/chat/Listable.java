package app.chat; public interface Listable {}
