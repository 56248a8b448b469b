package app.chat;

import java.util.Vector;

/** The ranking shown on the profile screen (NameEntry records). */
public final class TopList {
    public static Vector entries;

    static {
        Static.regClass(73);
        cinitclone();
    }

    public static void cinitclone() {
        entries = new Vector();
    }

    public static void clears() {
        entries = null;
    }
}
