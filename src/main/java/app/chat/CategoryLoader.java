package app.chat;

/** Opens a category for mode 10: its pane, and the server's list for its id. */
public final class CategoryLoader {
    public static void load(int id) {
        Category.select(id);
        Category.currentId = id;
        Category.pane = Category.createPane(0, Navigator.width, Navigator.height);
        Category.pane.title = id == Category.root.id ? Category.root.name : Category.roomName;
        GameNet.sendListRequest(id, 0);
    }

    public static void loadDefault() {
        load(Category.defaultId);
    }
}
