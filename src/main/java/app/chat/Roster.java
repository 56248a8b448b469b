package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A titled list of members (type 122 sub 6); fire shows a member's details, back closes it. One
 * roster per id: clearFor closes the open one of that id before a new one shows.
 */
public final class Roster extends Screen {
    private static Roster open;
    private static int openId;
    public Vector entries = new Vector();
    private final MenuItem2 viewItem;

    static {
        Static.regClass(121);
        cinitclone();
    }

    public Roster() {
        super(true);
        this.screenName = "ROSTER";
        viewItem = new MenuItem2(1, Strings.get(190), this);
        content.scrollable = true;
        rightCommand = new MenuItem2(2, Strings.get(55), this);
    }

    /** Closes the shown roster of this id; the next one shown belongs to the id. */
    public static void clearFor(int id) {
        if (open != null && openId == id && Navigator.activeScreen == open) {
            Navigator.setScreen(open.previous);
        }
        open = null;
        openId = id;
    }

    /** One cell per member (ActiveBoard). */
    public void setItems(Vector members) {
        entries = members;
        content.clearItems();
        for (int i = 0; i < members.size(); i++) {
            ItemCell cell = new ItemCell(members.elementAt(i), 0, 0, content.width, 2 * Fonts.defaultFont.getHeight() + 6);
            cell.clickAction = viewItem;
            cell.background = Palette.listBackground;
            cell.focusBackground = Palette.menuFocus;
            content.addItem(cell, false);
        }
        if (members.isEmpty()) {
            TextLabel empty = new TextLabel(Strings.get(307));
            empty.anchor = Graphics.TOP | Graphics.HCENTER;
            content.addItem(empty, false);
        }
        content.setLayoutMode(1);
    }

    /** Makes the roster current with entry index (or the last) focused; back false leaves no back command. */
    public void show(int index, boolean back) {
        content.focus();
        if (!entries.isEmpty()) {
            content.setFocus(content.getItem(Math.min(index, entries.size() - 1)));
        }
        if (!back) {
            rightCommand = null;
        }
        open = this;
        Navigator.activeScreen.switchTo(this);
    }

    public void invoke(Object o) {
        Object[] args = (Object[]) o;
        switch (((MenuItem2) args[0]).id) {
        case 1:
            ActiveBoard member = (ActiveBoard) ((ItemCell) args[1]).player;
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
