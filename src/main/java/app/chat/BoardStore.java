package app.chat;

import java.util.Vector;

/**
 * What NetMessageHandler receives for one board: its entries (BoardItems; id -1 is an empty
 * place), the owner, the dealt cells, the last played bytes, key and texts. As a screen it lists
 * the entries (with their flag, played bytes and blob), the dealt cells, the key and the last
 * text; up and down pick an entry, Back leaves.
 */
public class BoardStore extends Screen {
    public int boardId;
    public int type;
    public int total;
    public int capacity;
    public Vector items = new Vector();
    public int owner;
    public Vector cells = new Vector();
    public int round;
    public int turn;
    public byte marker;
    public byte[] played;
    public int playedBy;
    public int remaining;
    public byte[] blob;
    public int blobId;
    public Key key;
    public String text;
    public boolean visible;
    private int selected;

    public BoardStore() {
        super(true);
        rightCommand = new MenuItem2(1, Strings.get(55), this);
    }

    private BoardItem find(int id) {
        for (int i = 0; i < items.size(); i++) {
            BoardItem item = (BoardItem) items.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** The whole board: its entries; shows the board. */
    public void setItems(int boardId, int type, int total, int capacity, Vector items) {
        this.boardId = boardId;
        this.type = type;
        this.total = total;
        this.capacity = capacity;
        this.items = items;
        title = Strings.get(260) + " " + boardId;
        if (!visible) {
            visible = true;
            Navigator.getCurrent().switchTo(this);
        }
    }

    /** A line the entry id said on board boardId. */
    public void setName(int boardId, int type, String text, int id) {
        BoardItem item = find(id);
        if (boardId == this.boardId && item != null) {
            item.info = text;
        }
    }

    /** The entry id left: its place becomes empty. */
    public void updateCount(int boardId, int type, int id) {
        BoardItem item = find(id);
        if (boardId == this.boardId && item != null) {
            item.id = -1;
            item.setName("");
        }
    }

    /** A new entry: in the first empty place, else at the end. */
    public void addItem(int boardId, BoardItem item) {
        if (boardId != this.boardId) {
            return;
        }
        BoardItem empty = find(-1);
        if (empty != null) {
            items.setElementAt(item, items.indexOf(empty));
        } else {
            items.addElement(item);
        }
    }

    /** The entry id left and owner is the new owner. */
    public void setState(int id, int owner) {
        BoardItem item = find(id);
        if (item != null) {
            item.id = -1;
            item.setName("");
        }
        this.owner = owner;
    }

    public void setFlag(int id, boolean enabled) {
        BoardItem item = find(id);
        if (item != null) {
            item.highlighted = enabled;
        }
    }

    /** The entry id is ready. */
    public void setRange(int boardId, int type, int id) {
        BoardItem item = find(id);
        if (boardId == this.boardId && item != null) {
            item.read = true;
        }
    }

    /** The cells dealt for a round; turn is the entry to play first. */
    public void setCells(int type, int boardId, Vector cells, int turn, byte marker) {
        if (boardId != this.boardId) {
            return;
        }
        this.cells = cells;
        this.turn = turn;
        this.marker = marker;
        round++;
    }

    /** Bytes played by the entry id; next is the entry to play next. */
    public void setBytes(int boardId, int type, int id, byte[] played, int next) {
        if (boardId != this.boardId) {
            return;
        }
        this.played = played;
        this.playedBy = id;
        this.turn = next;
    }

    /** The round's end for an entry. */
    public void setVisible(int boardId, int type, int id, int remaining, boolean won) {
        if (boardId != this.boardId) {
            return;
        }
        playedBy = id;
        this.remaining = remaining;
        if (won) {
            text = Strings.get(575);
        }
    }

    public void setBlob(int id, byte[] data) {
        blobId = id;
        blob = data;
    }

    /** A single played byte of the entry id. */
    public void setSlot(int boardId, int type, int id, byte value, int next, int remaining) {
        if (boardId != this.boardId) {
            return;
        }
        played = new byte[] { value };
        playedBy = id;
        turn = next;
        this.remaining = remaining;
    }

    public void setLabel(int boardId, int type, int id, int value, String label) {
        if (boardId == this.boardId) {
            text = label;
        }
    }

    public void setKey(int boardId, int type, Key key) {
        if (boardId == this.boardId) {
            this.key = key;
        }
    }

    public void setText(int boardId, int type, String text) {
        if (boardId == this.boardId) {
            this.text = text;
        }
    }

    public void paint() {
        super.paint();
        String[] rows = new String[items.size() + (key != null ? 2 : 1)];
        for (int i = 0; i < items.size(); i++) {
            BoardItem item = (BoardItem) items.elementAt(i);
            if (item.id == -1) {
                rows[i] = "-";
                continue;
            }
            rows[i] = (item.id == owner ? "#" : "") + item.name + " " + item.count + (item.read ? " *" : "")
                    + (item.highlighted ? " !" : "") + (item.id == turn ? " <" : "")
                    + (item.id == playedBy && played != null ? " [" + bytes(played) + "]" : "")
                    + (item.id == blobId && blob != null ? " {" + bytes(blob) + "}" : "") + (item.info != null ? ": " + item.info : "");
        }
        StringBuffer hand = new StringBuffer();
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = (Cell) cells.elementAt(i);
            if (!cell.used) {
                hand.append(cell.id).append(' ');
            }
        }
        rows[items.size()] = hand.toString();
        if (key != null) {
            rows[items.size() + 1] = key.index + ": " + (key.data != null ? bytes(key.data) : "");
        }
        GroupScreen.paintRows(rows, selected, text);
    }

    /** The bytes as numbers, space-separated. */
    static String bytes(byte[] values) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            s.append(i > 0 ? " " : "").append(values[i]);
        }
        return s.toString();
    }

    public boolean onKey(int keyState, int keyCode) {
        if (dialog == null && popup == null && (keyCode == -1 || keyCode == -2)) {
            int n = items.size() + 1;
            selected = (selected + (keyCode == -1 ? n - 1 : 1)) % n;
            return true;
        }
        return super.onKey(keyState, keyCode);
    }

    public void invoke(Object o) {
        visible = false;
        switchTo(null);
        ServerActions.enterMode(0);
    }
}
