package app.chat; public class TabPanel {}
