package app.chat;

import java.util.Vector;

/** A board (room) of the board list: mode 18's type-1 records; BoardList.selection is the one picked. */
public final class Board {
    public int id;
    public String name;
    // 0 and 1 pick BoardList's mode and cell images when the board's tables are shown
    public int kind;
    public int playerCount;
    public int maxPlayers;
    public int index;
    // the board type given when its chat opens; 1 lets the owner use the owner commands
    public int visibleLimit;

    /** Effects of the current round, dropped when a new round starts. */
    public static Vector effects;

    static {
        Static.regClass(70);
        cinitclone();
    }

    public static void cinitclone() {
        effects = new Vector();
    }

    public static void clears() {
        effects = null;
    }
}
