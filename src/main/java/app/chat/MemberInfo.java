package app.chat; public class MemberInfo {}
