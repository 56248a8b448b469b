package app.chat; public class ChoiceScreen {}
