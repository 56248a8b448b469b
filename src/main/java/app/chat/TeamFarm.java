/*
 * A singleton screen for one team's farm round: it keeps the roster in members and four per-player
 * maps keyed by player id. Server-driven calls such as addMember, startRound, updateCell and
 * markPlayer only write this state. paint reads all of it back and builds one text row per roster
 * slot. onKey moves the selected row and sends a ready, and PendingQueue.pendingItems blocks a
 * second send until markPlayer (for the local player) or startRound empties it. invoke handles the
 * soft-key commands.
 */
package app.chat;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The team farm of mode 1 (PacketHandler4): the team's members with their farm cells, chat labels
 * and marks. Up and down pick a member, fire says ready, Text sends a line, Leave ends the mode.
 */
public class TeamFarm extends Screen {
    /**
     * Created lazily by getInstance; cinitclone, clears and close set it to null, so the next
     * getInstance builds a fresh screen with an empty roster and empty maps.
     */
    private static TeamFarm instance;

    public int teamId;
    public int farmId;
    public int roomId;
    /** Whether the farm screen has been shown. */
    public boolean active;
    /** The roster (Members; id -1 is an empty slot). */
    public Vector members = new Vector();
    /**
     * Player id whose row paint prefixes with '#'.
     */
    public int owner;
    /**
     * Only the value zero matters to paint: with no message set, it then shows Strings.get(166) as
     * the footer.
     */
    public int state;
    public int round;
    /**
     * Player id whose row paint marks with " <"; startRound sets it.
     */
    public int turn;
    /**
     * Once non-null it replaces the state-based footer, and no method here sets it back to null.
     */
    public String message;
    /** The last health updates (RosterUpdates), shown on their members' rows. */
    public Vector updates = new Vector();
    // per player id: farm cell {kind, growth, type}, chat label, last action bytes, crops gone
    private Hashtable cells = new Hashtable();
    private Hashtable labels = new Hashtable();
    private Hashtable actions = new Hashtable();
    private Hashtable gone = new Hashtable();
    /**
     * Index of the highlighted row passed to GroupScreen.paintRows; onKey moves it with
     * wrap-around.
     */
    private int selected;

    static {
        Static.regClass(103);
        cinitclone();
    }

    public static void cinitclone() {
        instance = null;
    }

    public static void clears() {
        instance = null;
    }

    public static TeamFarm getInstance() {
        if (instance == null) {
            instance = new TeamFarm();
        }
        return instance;
    }

    /** Mode 1 ends: the farm is dropped. */
    public static void close() {
        instance = null;
    }

    public TeamFarm() {
        super(true);
        // The command ids 1 and 2 given here are the cases that invoke switches on.
        leftCommand = new MenuItem2(1, Strings.get(217), this);
        rightCommand = new MenuItem2(2, Strings.get(142), this);
    }

    /**
     * Linear scan that returns the first member with this id, or null if there is none; find(-1)
     * therefore yields the first empty slot.
     */
    private ActiveBoard find(int playerId) {
        for (int i = 0; i < members.size(); i++) {
            ActiveBoard m = (ActiveBoard) members.elementAt(i);
            if (m.id == playerId) {
                return m;
            }
        }
        return null;
    }

    public void updateLabel(int playerId, String text) {
        labels.put(new Integer(playerId), text);
    }

    /** The player's slot becomes empty. */
    public void removePlayer(int playerId) {
        ActiveBoard m = find(playerId);
        if (m != null) {
            // The slot stays in the vector rather than being removed, so the other rows keep their
            // indices and addMember can reuse it; the per-player maps are left alone, and
            // clearPlayerSlot clears those.
            m.id = -1;
            m.name = "";
            m.ready = false;
        }
    }

    /** Forgets the player's farm cell, label and actions. */
    public void clearPlayerSlot(int playerId) {
        // One key serves all four maps; Integer compares by value, so a new instance finds entries
        // stored under another one.
        Integer key = new Integer(playerId);
        cells.remove(key);
        labels.remove(key);
        actions.remove(key);
        gone.remove(key);
    }

    /** A player joined the team: into the first empty slot, else at the end. */
    public void addMember(int teamId, Member member) {
        // Join events for other teams are dropped.
        if (teamId != this.teamId) {
            return;
        }
        ActiveBoard empty = find(-1);
        if (empty != null) {
            // Takes the position of the first empty slot: a roster with ids [5, -1, 9] becomes [5,
            // 7, 9] when player 7 joins.
            members.setElementAt(member, members.indexOf(empty));
        } else {
            members.addElement(member);
        }
    }

    /** A round starts: playerId is the member to act first. */
    public void startRound(int round, int playerId) {
        this.round = round;
        turn = playerId;
        // Clears every ready mark, so no row shows " *" until markPlayer runs again.
        for (int i = 0; i < members.size(); i++) {
            ((ActiveBoard) members.elementAt(i)).ready = false;
        }
        // Actions and crop-gone flags last only one round; emptying pendingItems lets the fire key
        // send a ready again.
        actions.clear();
        gone.clear();
        PendingQueue.pendingItems.removeAllElements();
    }

    public void setState(int state) {
        this.state = state;
    }

    public void showMessage(String text) {
        message = text;
    }

    /** Shows the farm the first time its team arrives. */
    public void refresh() {
        // The active flag belongs to the instance, so only the first call switches to this screen;
        // after close, a new instance shows itself again.
        if (!active) {
            active = true;
            Navigator.getCurrent().switchTo(this);
        }
    }

    /** The player said ready. */
    public void markPlayer(int playerId) {
        ActiveBoard m = find(playerId);
        if (m != null) {
            m.ready = true;
        }
        // The server's confirmation of the local player's own ready releases the one-send guard
        // used in onKey.
        if (playerId == DeviceInfo.board.id) {
            PendingQueue.pendingItems.removeAllElements();
        }
    }

    public void setOwner(int playerId) {
        owner = playerId;
    }

    public void updateCell(int playerId, byte kind, byte growth, int type) {
        // The bytes widen to ints; paint shows only the growth value at index 1.
        cells.put(new Integer(playerId), new int[] { kind, growth, type });
    }

    public void applyAction(int playerId, byte b1, byte b2, byte b3, byte b4, byte b5, byte action) {
        actions.put(new Integer(playerId), new byte[] { b1, b2, b3, b4, b5, action });
    }

    public void setPlayerState(int playerId, boolean cropsGone) {
        gone.put(new Integer(playerId), cropsGone ? Boolean.TRUE : Boolean.FALSE);
    }

    public void paint() {
        super.paint();
        String[] rows = new String[members.size()];
        for (int i = 0; i < rows.length; i++) {
            ActiveBoard m = (ActiveBoard) members.elementAt(i);
            if (m.id == -1) {
                rows[i] = "-";
                continue;
            }
            Integer key = new Integer(m.id);
            StringBuffer row = new StringBuffer();
            if (m.id == owner) {
                row.append('#');
            }
            // Worked row: owner 5 "ann", 12 points, 30 health, a +10 update, her turn, ready,
            // growth 3 gives "#ann 12 30hp +10% < * [3]".
            row.append(m.name).append(' ').append(m.points).append(' ').append(m.health).append("hp");
            for (int j = 0; j < updates.size(); j++) {
                RosterUpdate update = (RosterUpdate) updates.elementAt(j);
                if (update.playerId == m.id) {
                    // Every update for the player is appended, so several updates all show; a
                    // negative percent keeps its own minus sign, and zero prints " 0%".
                    row.append(update.percent > 0 ? " +" : " ").append(update.percent).append('%');
                }
            }
            if (m.id == turn) {
                row.append(" <");
            }
            if (m.ready) {
                row.append(" *");
            }
            int[] cell = (int[]) cells.get(key);
            if (cell != null) {
                row.append(" [").append(cell[1]).append(']');
            }
            byte[] act = (byte[]) actions.get(key);
            if (act != null) {
                row.append(" {").append(BoardStore.bytes(act)).append('}');
            }
            // Uses an identity check against Boolean.TRUE, which works because setPlayerState
            // stores only the two Boolean constants.
            if (gone.get(key) == Boolean.TRUE) {
                row.append(" x");
            }
            String label = (String) labels.get(key);
            if (label != null) {
                row.append(": ").append(label);
            }
            rows[i] = row.toString();
        }
        // Footer order: message if set, else Strings.get(166) when state is 0, else none.
        GroupScreen.paintRows(rows, selected, message != null ? message : state == 0 ? Strings.get(166) : null);
    }

    public boolean onKey(int keyState, int keyCode) {
        // While a dialog or popup is open it receives every key through the superclass.
        if (dialog != null || popup != null) {
            return super.onKey(keyState, keyCode);
        }
        int n = members.size();
        // Up (-1) adds n-1 and down (-2) adds 1, modulo n: with 4 rows, up from row 0 gives row 3
        // and down from row 3 gives row 0. The n > 0 test prevents a modulo by zero on an empty
        // roster.
        if (n > 0 && (keyCode == -1 || keyCode == -2)) {
            selected = (selected + (keyCode == -1 ? n - 1 : 1)) % n;
            return true;
        }
        if (keyState == 0 && keyCode == -5) {
            // ready, once until the server answers
            if (PendingQueue.pendingItems.isEmpty()) {
                // The team id is only a marker; any element in the queue means a ready is still
                // waiting for its answer.
                PendingQueue.pendingItems.addElement(new Integer(teamId));
                GameNet.sendReady(teamId, farmId, DeviceInfo.board.id);
            }
            return true;
        }
        return super.onKey(keyState, keyCode);
    }

    public void invoke(Object o) {
        // Element 0 of the array is always the chosen command.
        MenuItem2 command = (MenuItem2) ((Object[]) o)[0];
        switch (command.id) {
        case 1:
            // Opens a text prompt whose command 3 comes back here as case 3.
            DeviceInfo.pushMenu(Strings.get(375), new MenuItem2(3, Strings.get(231), this), DeviceInfo.closeCommand, 0);
            break;
        case 2:
            switchTo(null);
            ServerActions.enterMode(0);
            break;
        case 3:
            // Reads the typed line from the dialog's text view before clearMenu runs, then sends
            // it with the team and farm ids.
            String text = ((MessageBox) dialog).textView.getText();
            DeviceInfo.clearMenu();
            GameNet.sendTableText(teamId, farmId, text);
            break;
        }
    }
}
