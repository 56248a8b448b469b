package app.chat;

/** ChatScreen's tab change: the player tab (1) rebuilds the player list and takes the player menu. */
public final class TabListener implements Callback {
    private final ChatScreen screen;

    TabListener(ChatScreen screen) {
        this.screen = screen;
    }

    public final void invoke(Object o) {
        if (((Integer) o).intValue() == 1) {
            screen.viewMode = 1;
            screen.showOwnMenu();
            ChatScreen.refreshPlayerList(screen);
        } else {
            screen.viewMode = 0;
            screen.showMainMenu();
        }
    }
}
