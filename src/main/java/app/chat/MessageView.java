package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The chat lines of a ChatScreen (Strings entries: sender, lines, note), scrolled with up and down. */
public class MessageView extends MenuItem {
    public final ChatScreen owner;
    public Vector entries = new Vector();
    /** Keeps the newest line in view after each refresh. */
    public boolean autoScroll;
    public int margin;
    public int scrollY;
    /** The wrapped rows: texts and their styles. */
    private Vector rows = new Vector();
    private Vector rowStyles = new Vector();
    private int rowHeight;

    public MessageView(ChatScreen owner) {
        this.owner = owner;
    }

    /** Wraps the entries into rows: the sender, then its lines, then the note. */
    public void refresh(Vector entries) {
        this.entries = entries;
        Vector newRows = new Vector();
        Vector newStyles = new Vector();
        int w = width - (margin << 1);
        for (int i = 0; i < entries.size(); i++) {
            Strings line = (Strings) entries.elementAt(i);
            addRows(newRows, newStyles, line.sender + ":", CellCache.highlightStyle, w);
            for (int j = 0; j < line.lines.length; j++) {
                addRows(newRows, newStyles, line.lines[j], CellCache.normalStyle, w);
            }
            if (line.note != null && line.note.length() > 0) {
                addRows(newRows, newStyles, line.note, CellCache.warningStyle, w);
            }
        }
        rows = newRows;
        rowStyles = newStyles;
        rowHeight = CellCache.normalStyle.getHeight();
        if (autoScroll) {
            scrollY = Math.max(0, rows.size() * rowHeight - height);
        }
    }

    private static void addRows(Vector rows, Vector styles, String text, Style style, int width) {
        String[] parts = style.wrapText(text, width);
        for (int i = 0; i < parts.length; i++) {
            rows.addElement(parts[i]);
            styles.addElement(style);
        }
    }

    public void paint() {
        if (focused) {
            Navigator.graphics.setColor(0xFFCC00);
            Navigator.graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public void paintContent() {
        Graphics g = Navigator.graphics;
        for (int i = 0; i < rows.size(); i++) {
            int ry = i * rowHeight - scrollY;
            if (ry + rowHeight > 0 && ry < height) {
                ((Style) rowStyles.elementAt(i)).drawString(g, (String) rows.elementAt(i), margin, ry, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /** Up and down scroll by one row while there is more to see. */
    public boolean handleKey(int keyState, int keyCode) {
        int max = Math.max(0, rows.size() * rowHeight - height);
        if (keyCode == -1 && scrollY > 0) {
            scrollY = Math.max(0, scrollY - rowHeight);
            return true;
        }
        if (keyCode == -2 && scrollY < max) {
            scrollY = Math.min(max, scrollY + rowHeight);
            return true;
        }
        return false;
    }
}
