package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A room (PacketHandler2's session): the room's name and icon and its members; up and down pick a member,
 * fire or Menu opens the member's menu, Leave goes back.
 */
public class GroupScreen extends Screen {
    public Session session;
    public ListEntry room;
    public Vector members = new Vector();
    /** Whether the room's game is running (then packets are matched against the game room). */
    public boolean inGame;
    public long timeLeft;
    private int selected;

    public GroupScreen(Session session) {
        super(true);
        this.session = session;
        leftCommand = new MenuItem2(1, Strings.get(275), this);
        rightCommand = new MenuItem2(2, Strings.get(142), this);
    }

    public void setRoom(ListEntry room, Vector members) {
        this.room = room;
        this.members = members;
        title = room.label;
        if (selected >= members.size()) {
            selected = 0;
        }
    }

    public void addMember(MemberInfo member) {
        removeMember(member.characterId);
        members.addElement(member);
    }

    public void removeMember(int characterId) {
        for (int i = members.size() - 1; i >= 0; i--) {
            if (((MemberInfo) members.elementAt(i)).characterId == characterId) {
                members.removeElementAt(i);
            }
        }
        if (selected >= members.size()) {
            selected = 0;
        }
    }

    public void paint() {
        super.paint();
        String[] rows = new String[members.size()];
        for (int i = 0; i < rows.length; i++) {
            MemberInfo m = (MemberInfo) members.elementAt(i);
            rows[i] = m.name + "  " + Strings.get(250) + " " + m.level + "  " + m.wins + "/" + m.losses;
        }
        paintRows(rows, selected, timeLeft > 0 ? timeLeft / 1000 + " s" : null);
        // the room's icon (type 96 12/4) at the right of the title bar
        Navigator.graphics.drawImage(room.getImage(), Navigator.width - 2, Layout.headerHeight >> 1, Graphics.RIGHT | Graphics.VCENTER);
    }

    public boolean onKey(int keyState, int keyCode) {
        if (dialog != null || popup != null) {
            return super.onKey(keyState, keyCode);
        }
        int n = members.size();
        if (n > 0 && (keyCode == -1 || keyCode == -2)) {
            selected = (selected + (keyCode == -1 ? n - 1 : 1)) % n;
            return true;
        }
        if (keyState == 0 && keyCode == -5) {
            openMenu();
            return true;
        }
        return super.onKey(keyState, keyCode);
    }

    /** The selected member's menu. */
    private void openMenu() {
        if (members.isEmpty()) {
            return;
        }
        MemberInfo member = (MemberInfo) members.elementAt(selected);
        Vector menu = new Vector();
        menu.addElement(new MenuItem2(member, 3, Strings.get(123), new RetryAction(this, room.id, member)));
        menu.addElement(DeviceInfo.closeCommand);
        showMenu(menu, 0);
    }

    public void invoke(Object o) {
        MenuItem2 command = (MenuItem2) ((Object[]) o)[0];
        if (command.id == 1) {
            openMenu();
        } else if (command.id == 2) {
            session.roomScreen = null;
            switchTo(session.previousScreen);
        }
    }

    /** Sends a room action (type 27): the action byte for the member userId in the room id. */
    static void sendAction(GroupScreen target, int id, byte action, int userId, int value) {
        GameNet.sendIdList(userId, id, action, new int[] { value });
    }

    /**
     * Paints rows of text under the title bar, the selected one highlighted, and a status line
     * above the softkey bar (shared by the room, team-farm and table screens).
     */
    static void paintRows(String[] rows, int selected, String status) {
        Graphics g = Navigator.graphics;
        Style font = Fonts.defaultFont;
        int rowHeight = font.getHeight() + 4;
        int top = Layout.headerHeight + 2;
        int bottom = Navigator.height - Layout.bottomHeight - (status != null ? rowHeight : 0);
        int visible = Math.max(1, (bottom - top) / rowHeight);
        int first = selected >= visible ? selected - visible + 1 : 0;
        for (int i = first; i < rows.length && i < first + visible; i++) {
            int y = top + (i - first) * rowHeight;
            if (i == selected) {
                g.setColor(Palette.menuFocus);
                g.fillRect(2, y, Navigator.width - 4, rowHeight);
            }
            // the selected row, when wider than the screen, slides left to show its end, then back
            int over = font.stringWidth(rows[i]) + (Layout.padding << 1) - Navigator.width;
            int shift = i == selected && over > 0 ? Math.min(over, Math.max(0, Navigator.tick % (over / 2 + 30) - 10) * 2) : 0;
            font.drawString(g, rows[i], Layout.padding - shift, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        if (rows.length == 0) {
            font.drawString(g, Strings.get(126), Navigator.centerX, top + 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (status != null) {
            g.setColor(Palette.listBackground);
            g.fillRect(0, bottom, Navigator.width, rowHeight);
            font.drawString(g, status, Navigator.centerX, bottom + 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
