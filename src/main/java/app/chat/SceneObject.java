package app.chat; public class SceneObject {}
