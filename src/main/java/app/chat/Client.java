package app.chat;

import java.util.Vector;

/**
 * Shows what the server sent: board and room lists, pages of tables, the friend lists, profiles,
 * user lists and private messages. Its instance (messenger) answers the server's message requests.
 */
public final class Client implements Callback {
    /** The map room mode 18 was entered from (1, 10 or 11); leaving mode 18 goes back there. */
    public static int lastRoomType;
    public static String pendingUrl;
    public static Client messenger;

    static {
        Static.regClass(71);
        cinitclone();
    }

    /** Boards (mode 18) or rooms (type 6) as a menu over the current screen; picking one joins it. */
    public static void showList(Vector list) {
        DeviceInfo.hideWaiting();
        Vector menu = new Vector();
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Board) {
                Board board = (Board) o;
                menu.addElement(new MenuItem2(board, 1, board.name + " (" + board.playerCount + "/" + board.maxPlayers + ")", messenger));
            } else if (MessageHandler.state == 18) {
                // the rooms answer the grid's Exit (a ping): mode 18 ends
                leaveBoards();
                return;
            } else {
                RoomInfo room = (RoomInfo) o;
                menu.addElement(new MenuItem2(room, 2, Strings.get(260) + " " + room.id + " (" + room.rank + "/" + room.scale + ")", messenger));
            }
        }
        // in mode 18 the boards' Cancel ends the mode
        MenuItem2 cancel = MessageHandler.state == 18 ? new MenuItem2(6, Strings.get(41), messenger) : DeviceInfo.closeCommand;
        menu.addElement(cancel);
        Navigator.getCurrent().showMenu(menu, 0);
        Screen.popup.rightCommand = cancel;
    }

    /** Mode 18 ends for the home menu, as the map's Back ends mode 10. */
    static void leaveBoards() {
        DeviceInfo.clearMenu();
        ServerActions.enterMode(0);
        new GameController().show(1);
    }

    /**
     * A page of tables: mode 18 shows the picked board's tables (BoardList mode = its kind), mode
     * 3 the tables of mode 3, the map its tickets (255). A page for the list shown fills it again.
     */
    public static void showPage(Vector counters) {
        DeviceInfo.hideWaiting();
        int mode;
        if (MessageHandler.state == 18) {
            mode = BoardList.selection.kind;
        } else if (MessageHandler.state == 3) {
            mode = 3;
        } else {
            mode = 255;
        }
        Screen current = Navigator.getCurrent();
        BoardList list;
        if (current instanceof BoardList && ((BoardList) current).mode == mode) {
            list = (BoardList) current;
        } else {
            list = new BoardList(mode, BoardList.selection == null ? "" : BoardList.selection.name);
            current.switchTo(list);
        }
        list.populateList(counters);
    }

    /** The friend lists changed (type 20): a fresh FriendScreen shows them. */
    public static void showUpdate(Vector entries) {
        Screen current = Navigator.getCurrent();
        FriendScreen screen = new FriendScreen();
        current.switchTo(screen);
        if (current instanceof FriendScreen) {
            screen.previous = current.previous;
        }
    }

    /** A profile an answer filled, on its info; the own one once its full answer (93/2/2) is in. */
    public static void showProfile(UserProfile profile) {
        if (profile == ChatScreen.profile && profile.name == null) {
            GameNet.requestProfile(DeviceInfo.board.name); // a card lacks name, gender, year, email, website
            return;
        }
        DeviceInfo.hideWaiting();
        Screen current = Navigator.getCurrent();
        if (current instanceof ProfileScreen) {
            ((ProfileScreen) current).profile = profile;
            ((ProfileScreen) current).reload();
        } else {
            current.switchTo(new ProfileScreen(profile));
        }
    }

    /** A user list (friends, recent, search, members) of the id: a ChatScreen in list mode. */
    public static void showEntries(Vector entries, int id, int mode) {
        DeviceInfo.hideWaiting();
        ChatScreen.listMode = mode;
        Screen current = Navigator.getCurrent();
        ChatScreen screen = current instanceof ChatScreen && current != ChatScreen.instance ? (ChatScreen) current : new ChatScreen();
        screen.listId = id;
        screen.setEntries(entries);
        if (screen != current) {
            current.switchTo(screen);
        }
    }

    /** Search results (93/3/1) for the query, page by page; null when nothing was found. */
    public static void showDialog(Vector entries, int id, String query, int page) {
        if (entries == null) {
            entries = new Vector();
        }
        showEntries(entries, id, ChatScreen.modeSearch);
        Navigator.getCurrent().title = query;
        ((ChatScreen) Navigator.getCurrent()).setPage(entries, page);
    }

    /** A private message (121/13) from a user: reading it offers a reply. */
    public static void showMessage(int id, String sender, String text) {
        Alerts.show(sender + ": " + text, new MenuItem2(new Integer(id), 3, Strings.get(15), messenger), null,
                DeviceInfo.closeCommand);
    }

    /**
     * The server asks the user to send an SMS (type 35): with confirm the text is shown first and
     * the SMS request goes out on OK.
     */
    public final void sendMessage(String text, boolean confirm, String number, String body) {
        if (confirm) {
            Alerts.show(text, new MenuItem2(new String[] { number, body }, 4, Strings.get(580), this), null,
                    DeviceInfo.closeCommand);
        } else {
            GameNet.sendSmsRequest(number, body);
        }
    }

    /** A titled notice from the server (type 73). */
    public final void showPrompt(byte kind, String title, String text) {
        DeviceInfo.prompt(title, text);
    }

    public final void invoke(Object o) {
        Object[] args = (Object[]) o;
        MenuItem2 item = (MenuItem2) args[0];
        switch (item.id) {
        case 1:
            DeviceInfo.clearMenu();
            DeviceInfo.showMessage(Strings.get(177));
            BoardActions.join((Board) item.tag);
            break;
        case 2:
            // the picked room is the selection mode 3's tables act on
            DeviceInfo.clearMenu();
            BoardList.selection = new Board();
            BoardList.selection.id = ((RoomInfo) item.tag).id;
            BoardList.selection.name = item.label;
            BoardActions.createBoard();
            break;
        case 3:
            DeviceInfo.showInput(Strings.get(15), new MenuItem2(item.tag, 5, Strings.get(337), this),
                    DeviceInfo.closeCommand, 0, false);
            break;
        case 4: {
            String[] sms = (String[]) item.tag;
            ((Alerts) args[1]).hide();
            GameNet.sendSmsRequest(sms[0], sms[1]);
            break;
        }
        case 5: {
            MessageBox box = (MessageBox) args[1];
            String reply = box.textView.getText();
            box.hide();
            if (reply.length() != 0) {
                GameNet.replyMessage(((Integer) item.tag).intValue(), reply);
            }
            break;
        }
        case 6:
            leaveBoards();
            break;
        }
    }

    public static void cinitclone() {
        messenger = new Client();
        lastRoomType = 0;
    }

    public static void clears() {
        messenger = null;
        pendingUrl = null;
        lastRoomType = 0;
    }
}
