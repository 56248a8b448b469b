/*
 * Sizes itself once in the constructor from the font height and the number of labels, then paints
 * the title and a label plus an input box for each field. The focus index picks the highlighted
 * box and the field a key press edits, and kinds at the same index picks a numeric or free text
 * prompt. labels and kinds must be the same length and hold at least one entry.
 */
package app.chat;

import javax.microedition.lcdui.Graphics;

/**
 * A small form dialog: a title and labelled text fields (InputBars; kind 1 numeric, others any
 * text). Up/down move between fields, fire or a digit key edits the focused one with the phone's
 * text entry (TextPrompt); the left softkey selects ok, the right one close, with {item, box}.
 */
public class MessageBox extends Alerts {
    private final String title;
    private final String[] labels;
    private final int[] kinds;
    public InputBar[] fields;
    /** The first field. */
    public InputBar textView;
    private int focus;

    /** One field under the title. */
    public MessageBox(String title, MenuItem2 ok, MenuItem2 close, int kind) {
        // The single field gets an empty label, so only the title sits above its box.
        this(title, new String[] { "" }, new int[] { kind }, ok, close);
    }

    public MessageBox(String title, String[] labels, int[] kinds, MenuItem2 ok, MenuItem2 close) {
        this.title = title == null ? "" : title;
        this.labels = labels;
        this.kinds = kinds;
        // Null commands become emptyItem, so both softkeys always have an item to select.
        leftItem = ok == null ? emptyItem : ok;
        rightItem = close == null ? emptyItem : close;
        fields = new InputBar[labels.length];
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new InputBar();
        }
        textView = fields[0];
        int line = Fonts.defaultFont.getHeight() + 4;
        int w = Navigator.width - (Layout.padding << 1);
        // The inset is doubled for top and bottom. There is one line for the title and two per
        // field (label and box): with a 12-pixel font a line is 16, so two fields need 16 * 5 = 80
        // plus the insets.
        int h = (padding + border << 1) + line * (1 + 2 * labels.length);
        // The box sits above the bottom bar, a padding gap clear of it, spanning the screen width
        // less padding on each side.
        setBounds(Layout.padding, Navigator.height - Layout.bottomHeight - h - Layout.padding, w, h);
    }

    public String getItemText(int index) {
        return fields[index].getText();
    }

    public void paintContent() {
        Style font = Fonts.defaultFont;
        int line = font.getHeight() + 4;
        int left = padding + border;
        int y = left;
        font.drawString(Navigator.graphics, title, width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        y += line;
        for (int i = 0; i < fields.length; i++) {
            font.drawString(Navigator.graphics, labels[i], left, y, Graphics.TOP | Graphics.LEFT);
            y += line;
            Navigator.graphics.setColor(i == focus ? Palette.menuFocus : Palette.fieldBackground);
            Navigator.graphics.fillRect(left, y, width - 2 * left, line - 2);
            Navigator.graphics.setColor(Palette.dialogBorder);
            Navigator.graphics.drawRect(left, y, width - 2 * left - 1, line - 3);
            font.drawString(Navigator.graphics, fields[i].getText(), left + 2, y + 1, Graphics.TOP | Graphics.LEFT);
            y += line;
        }
    }

    public boolean handleKey(int keyState, int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            // Up adds length - 1, which is a step back modulo the count: with 3 fields, up from 0
            // gives (0 + 2) % 3 = 2. Arrows act on repeats too.
            focus = (focus + (keyCode == -1 ? fields.length - 1 : 1)) % fields.length;
            return true;
        }
        // Only a press opens the prompt, and kind 1 asks for digits only.
        if (keyState == 0 && (keyCode == -5 || keyCode >= '0' && keyCode <= '9')) {
            new TextPrompt(fields[focus], kinds[focus] == 1).show(true);
            return true;
        }
        // Any other key, such as the softkeys, goes to Alerts.
        return super.handleKey(keyState, keyCode);
    }
}
