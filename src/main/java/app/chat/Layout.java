package app.chat;

/** Sizes of the screen parts, in pixels. */
public final class Layout {
    public static int padding = 4;
    public static int margin = 4;
    /** Title bar and tab bar. */
    public static int headerHeight = 20;
    /** The title and softkey bars together: a full screen's height less this fits the body. */
    public static int footerHeight = 40;
    /** The softkey bar. */
    public static int bottomHeight = 20;
    public static int bottomGap = 20;
    /** Chat input bar and tab bars of the chat room. */
    public static int barHeight = 20;
    /** The map's toolbar. */
    public static int toolbarHeight = 20;
    public static int listSpacing = 2;
    public static int fillColor = 0xFFFFE0;
}
