package app.chat;

import java.util.Vector;

/**
 * The table of mode 5 (PacketHandler): its seats (Seats; userId -1 is an empty seat), the owner,
 * the moves and the status line. Up and down pick a seat, fire says ready, then on the user's turn
 * moves on the picked seat (NetSender 40/21); the owner's fire after moves asks for a new round
 * (NetSender 40/24). Text sends a line, Leave asks and ends the mode.
 */
public class ChatManager extends Screen {
    private static ChatManager instance;

    public int groupId;
    public int tableId;
    public Vector seats = new Vector();
    /** Whether the user said ready. */
    public boolean ready;
    public String status;
    public int owner;
    /** Moves made this round. */
    public int turns;
    /** Whether the table screen is shown. */
    public boolean visible;
    private int selected;

    static {
        Static.regClass(104);
        cinitclone();
    }

    public static void cinitclone() {
        instance = null;
    }

    public static void clears() {
        instance = null;
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /** Mode 5 ends: the table is dropped. */
    public static void close() {
        instance = null;
    }

    public ChatManager() {
        super(true);
        leftCommand = new MenuItem2(1, Strings.get(217), this);
        rightCommand = new MenuItem2(2, Strings.get(142), this);
    }

    public Seat getSeat(int userId) {
        for (int i = 0; i < seats.size(); i++) {
            Seat seat = (Seat) seats.elementAt(i);
            if (seat.userId == userId) {
                return seat;
            }
        }
        return null;
    }

    /** A player sat down: in the first empty seat, else a new one. */
    public void putSeat(int groupId, Seat seat) {
        if (groupId != this.groupId) {
            return;
        }
        Seat empty = getSeat(-1);
        if (empty != null) {
            seats.setElementAt(seat, seats.indexOf(empty));
        } else {
            seats.addElement(seat);
        }
    }

    public void markReady(int userId) {
        Seat seat = getSeat(userId);
        if (seat != null) {
            seat.ready = true;
        }
        if (userId == DeviceInfo.board.id) {
            ready = true;
        }
    }

    public void setStatus(String text) {
        status = text;
    }

    /** The player's seat becomes empty. */
    public void clearSeat(int userId) {
        Seat seat = getSeat(userId);
        if (seat != null) {
            seat.userId = -1;
            seat.userName = "";
            seat.ready = false;
            seat.info = null;
            seat.column = -1;
        }
    }

    /** The user's own leaving closes the table. */
    public void onSeatLeft(int userId) {
        if (userId == DeviceInfo.board.id && visible) {
            visible = false;
            switchTo(null);
        }
    }

    public void setOwner(int userId) {
        owner = userId;
    }

    /** Shows the table the first time it is filled. */
    public void refresh() {
        if (!visible) {
            visible = true;
            Navigator.getCurrent().switchTo(this);
        }
    }

    public void setUserFlag(int userId, boolean enabled) {
        Seat seat = getSeat(userId);
        if (seat != null) {
            seat.highlighted = enabled;
        }
    }

    /** A move: column -1 is a move without a column. */
    public void updateSeat(int userId, byte flags, byte cellType, int column) {
        Seat seat = getSeat(userId);
        if (seat != null) {
            seat.moveFlags = flags;
            seat.cellType = cellType;
            seat.column = column;
        }
        turns++;
    }

    /** A new round: nobody ready, no moves. */
    public void reset() {
        for (int i = 0; i < seats.size(); i++) {
            Seat seat = (Seat) seats.elementAt(i);
            seat.ready = false;
            seat.column = -1;
        }
        ready = false;
        turns = 0;
        status = null;
    }

    /** The line a player said, shown on the seat. */
    public static void setUserText(int userId, String text) {
        Seat seat = getInstance().getSeat(userId);
        if (seat != null) {
            seat.info = text;
        }
    }

    /** The user is off the table: the notice, back to the screen before, and mode 5 ends. */
    public static void showAlert(String text) {
        ChatManager table = getInstance();
        if (table.visible) {
            table.visible = false;
            table.switchTo(null);
        }
        ServerActions.enterMode(0);
        Alerts.show(text, null, null, DeviceInfo.closeCommand);
    }

    public void paint() {
        super.paint();
        String[] rows = new String[seats.size()];
        for (int i = 0; i < rows.length; i++) {
            Seat seat = (Seat) seats.elementAt(i);
            if (seat.userId == -1) {
                rows[i] = "-";
                continue;
            }
            StringBuffer row = new StringBuffer();
            if (seat.userId == owner) {
                row.append('#');
            }
            row.append(seat.userName).append(' ').append(seat.money);
            if (seat.ready) {
                row.append(" *");
            }
            if (seat.highlighted) {
                row.append(" !");
            }
            if (seat.column >= 0) {
                row.append(" [").append(seat.column).append(']');
            }
            if (seat.info != null) {
                row.append(": ").append(seat.info);
            }
            rows[i] = row.toString();
        }
        GroupScreen.paintRows(rows, selected, status != null ? status : turns == 0 ? Strings.get(166) : null);
    }

    public boolean onKey(int keyState, int keyCode) {
        if (dialog != null || popup != null) {
            return super.onKey(keyState, keyCode);
        }
        int n = seats.size();
        if (n > 0 && (keyCode == -1 || keyCode == -2)) {
            selected = (selected + (keyCode == -1 ? n - 1 : 1)) % n;
            return true;
        }
        if (keyState == 0 && keyCode == -5) {
            if (!ready) {
                GameNet.sendReady(groupId, tableId, DeviceInfo.board.id);
            } else if (Settings.getInstance().playerTurn) {
                NetSender.sendStatus(groupId, tableId, (byte) 1, (byte) selected);
            } else if (owner == DeviceInfo.board.id && turns > 0) {
                NetSender.sendFlag(groupId, tableId, true);
            }
            return true;
        }
        return super.onKey(keyState, keyCode);
    }

    public void invoke(Object o) {
        MenuItem2 command = (MenuItem2) ((Object[]) o)[0];
        switch (command.id) {
        case 1:
            DeviceInfo.pushMenu(Strings.get(375), new MenuItem2(3, Strings.get(231), this), DeviceInfo.closeCommand, 0);
            break;
        case 2:
            Alerts.show(Strings.get(583), new MenuItem2(4, Strings.get(580), this), null, DeviceInfo.closeCommand);
            break;
        case 3:
            String text = ((MessageBox) dialog).textView.getText();
            DeviceInfo.clearMenu();
            GameNet.sendTableText(groupId, tableId, text);
            break;
        case 4:
            DeviceInfo.clearMenu();
            visible = false;
            switchTo(null);
            ServerActions.enterMode(0);
            break;
        }
    }
}
