package app.chat;

/**
 * A titled list of members (type 122 sub 6), shown like an ItemList; fire shows a member's
 * details, back closes it. One roster per id: clearFor closes the open one of that id before a
 * new one shows.
 */
public final class Roster extends ItemList {
    private static Roster open;
    private static int openId;

    static {
        Static.regClass(121);
        cinitclone();
    }

    public Roster() {
        this.title = null;
        this.screenName = "ROSTER";
    }

    /** Closes the shown roster of this id; the next one shown belongs to the id. */
    public static void clearFor(int id) {
        if (open != null && openId == id && Navigator.activeScreen == open) {
            Navigator.setScreen(open.previous);
        }
        open = null;
        openId = id;
    }

    public void show(int index, boolean back) {
        open = this;
        super.show(index, back);
    }

    public void invoke(Object o) {
        Object[] args = (Object[]) o;
        switch (((MenuItem2) args[0]).id) {
        case 1:
            ActiveBoard member = (ActiveBoard) ((ItemCell) args[1]).entry;
            Alerts.show(member.getName() + (member.info != null ? "\n" + member.info : ""), null, null, DeviceInfo.closeCommand);
            break;
        case 2:
            if (open == this) {
                open = null;
            }
            switchTo(null);
            break;
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        open = null;
        openId = 0;
    }
}
