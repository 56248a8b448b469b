package app.chat;

import java.util.Vector;

/**
 * The rooms of mode 10 as PacketHandler2 reports them: the room entered, the game room, the room
 * screen and the screen to go back to; the user's gold and experience changes.
 */
public class Session implements Callback {
    /** The session of the running mode. */
    public static Session current;

    public ListEntry currentRoom;
    public ListEntry gameRoom;
    /** The room screen while one is open. */
    public GroupScreen roomScreen;
    /** The screen rooms are opened over: the map (Category.createPane). */
    public Screen previousScreen;

    static {
        Static.regClass(102);
        cinitclone();
    }

    public static void cinitclone() {
        current = null;
    }

    public static void clears() {
        current = null;
    }

    public Session() {
        current = this;
    }

    /** The game room the user was placed in. */
    public void setRoomId(int roomId) {
        gameRoom = new ListEntry();
        gameRoom.id = roomId;
        if (roomScreen != null) {
            roomScreen.inGame = true;
        }
    }

    public void updateGold(int change) {
        DeviceInfo.board.setMoney(DeviceInfo.board.money + change);
        Screen.addChat(Strings.get(400) + " " + (change > 0 ? "+" : "") + change);
    }

    public void updateGoldAndExp(int goldChange, int expChange) {
        DeviceInfo.board.setMoney(DeviceInfo.board.money + goldChange);
        DeviceInfo.board.experience += expChange;
        Screen.addChat(Strings.get(400) + " " + (goldChange > 0 ? "+" : "") + goldChange + ", "
                + Strings.get(181) + " " + (expChange > 0 ? "+" : "") + expChange);
    }

    /** Opens the room screen with the room's members. */
    public void enterRoom(ListEntry room, Vector members) {
        currentRoom = room;
        if (roomScreen == null) {
            if (Navigator.getCurrent() != null) {
                previousScreen = Navigator.getCurrent();
            }
            roomScreen = new GroupScreen(this);
        }
        roomScreen.setRoom(room, members);
        Navigator.setScreen(roomScreen);
    }

    /** New data for the room: refills the open room screen, or opens it. */
    public void showRoom(ListEntry room, Vector members) {
        if (roomScreen == null) {
            enterRoom(room, members);
            return;
        }
        currentRoom = room;
        roomScreen.setRoom(room, members);
    }

    /** A member came into the room (joined 1) or left it (0); name is shown as a notice. */
    public void onPlayerJoined(byte joined, long timeLeft, MemberInfo member, String name) {
        member.init();
        roomScreen.timeLeft = timeLeft;
        if (joined != 0) {
            roomScreen.addMember(member);
        } else {
            roomScreen.removeMember(member.characterId);
        }
        if (name.length() > 0) {
            Screen.addChat(name);
        }
    }

    /** Type 0 is a line over the screen, other types a dialog. */
    public static void showNotice(byte type, String sender, String text) {
        String line = sender.length() > 0 ? sender + ": " + text : text;
        if (type == 0) {
            Screen.addChat(line);
        } else {
            Alerts.show(line, null, null, DeviceInfo.closeCommand);
        }
    }

    /** A list of shop entries with their icons, of the kind tab (0 items, 1 and 2 the two weapon shops); choosing one shows it. */
    public static void showShopList(Vector items, byte tab) {
        ItemList list = new ItemList();
        list.setType(tab);
        list.setItems(items);
        for (int i = 0; i < items.size(); i++) {
            ((ItemCell) list.content.getItem(i)).clickAction = new MenuItem2(items.elementAt(i), i, "", current);
        }
        list.show(0, true);
    }

    /** A shop entry was chosen: its name, price and text. */
    public void invoke(Object o) {
        ShopItem item = (ShopItem) ((MenuItem2) ((Object[]) o)[0]).tag;
        StringBuffer text = new StringBuffer(item.getLabel());
        text.append('\n').append(item.getDescription());
        text.append('\n').append(Strings.get(250)).append(": ").append(item.levelRequired);
        if (item.description != null) {
            text.append('\n').append(item.description);
        }
        Alerts.show(text.toString(), null, null, DeviceInfo.closeCommand);
    }
}
