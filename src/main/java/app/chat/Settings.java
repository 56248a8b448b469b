package app.chat;

/** Player options held for the session; load() reads the stored settings at start. */
public final class Settings {

    private static Settings instance;
    public boolean playerTurn;

    static {
        Static.regClass(91);
        cinitclone();
    }

    public static Settings getInstance() {
        if (instance == null) instance = new Settings();
        return instance;
    }

    public static void load() {
        instance = new Settings();
        Rect.load();
    }

    public static void cinitclone() {
        instance = null;
    }

    public static void clears() {
        instance = null;
    }
}
