package app.chat;

import java.util.Vector;

/** Team-farm actions sent and not yet answered by the server. */
public final class PendingQueue {
    public static Vector pendingItems;

    static {
        Static.regClass(101);
        cinitclone();
    }

    public static void cinitclone() {
        pendingItems = new Vector();
    }

    public static void clears() {
        pendingItems = null;
    }
}
