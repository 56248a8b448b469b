package app.chat;

/** Softkey labels shared by the widgets. */
public final class Softkeys {
    /** The label an item shows on the centre (fire) key. */
    public static String centerLabel = Strings.get(419);
}
