package app.chat; public class HttpFetchTask {}
