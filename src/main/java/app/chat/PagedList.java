package app.chat; public class PagedList {}
