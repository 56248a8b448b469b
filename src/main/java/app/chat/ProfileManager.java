package app.chat;

/** The session of mode 3 (its packets go to NetMessageHandler); leaving the mode closes it. */
public final class ProfileManager {
    private static ProfileManager instance;

    static {
        Static.regClass(75);
        cinitclone();
    }

    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /** Ends the session: the next getInstance starts a fresh one. */
    public final void close() {
        instance = null;
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
