package app.chat;

/** FriendScreen's tab change: the title names the list shown. */
public final class SelectHandler implements Callback {
    private final FriendScreen screen;

    SelectHandler(FriendScreen screen) {
        this.screen = screen;
    }

    public final void invoke(Object o) {
        screen.title = screen.tabs.tabBar.indexLabels[((Integer) o).intValue()];
    }
}
