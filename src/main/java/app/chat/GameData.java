package app.chat;

/** Game data loaded at start: the cached map records of the stored map version. */
public final class GameData {

    public static GameData instance;

    static {
        Static.regClass(92);
        cinitclone();
    }

    public static void init() {
        String stored = Rect.get("mapVer");
        MapData.version = stored == null ? 0 : Integer.parseInt(stored);
        MapData.load();
    }

    public static void cinitclone() {
        instance = null;
    }

    public static void clears() {
        instance = null;
    }
}
