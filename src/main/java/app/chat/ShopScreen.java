package app.chat; public class ShopScreen {}
