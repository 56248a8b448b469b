package app.chat;

/** Opens a category for mode 10: its pane, which the server's map packets (31, 29, 56) then fill. */
public final class CategoryLoader {
    public static void load(int id) {
        Category.select(id);
        Category.currentId = id;
        Category.pane = Category.createPane(0, Navigator.width, Navigator.height);
        Category.pane.title = id == Category.root.id ? Category.root.name : Category.roomName;
    }

    public static void loadDefault() {
        load(Category.defaultId);
    }
}
