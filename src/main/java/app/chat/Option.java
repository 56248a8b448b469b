package app.chat;

import javax.microedition.lcdui.Graphics;

/**
 * A server question on the map: a title and choices in a box whose bottom is at y. Up/down pick,
 * fire or the left softkey sends the choice (122/5 with the option id and index) and closes it;
 * the right softkey selects backItem, or closes it when there is none.
 */
public final class Option extends Overlay {
    public int optionId;
    public MenuItem2 backItem;
    private final String title;
    private final String[] choices;
    private int selected;

    public Option(int id, String title, String[] choices, int y) {
        this.optionId = id;
        this.title = title;
        this.choices = choices;
        int line = Fonts.defaultFont.getHeight() + 2;
        int h = line * (choices.length + 1) + (Layout.padding << 1);
        int bottom = Math.min(y, Navigator.height - Layout.bottomHeight);
        setBounds(Layout.padding, Math.max(0, bottom - h), Navigator.width - (Layout.padding << 1), h);
    }

    public final void paint() {
        UiPainter.drawPanel(0, 0, width, height, Navigator.graphics);
    }

    public final void paintContent() {
        Style font = Fonts.defaultFont;
        int line = font.getHeight() + 2;
        int y = Layout.padding;
        font.drawString(Navigator.graphics, title, width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < choices.length; i++) {
            y += line;
            if (i == selected) {
                Navigator.graphics.setColor(Palette.menuFocus);
                Navigator.graphics.fillRect(Layout.padding, y, width - (Layout.padding << 1), line);
            }
            font.drawString(Navigator.graphics, choices[i], Layout.padding << 1, y + 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final boolean handleKey(int keyState, int keyCode) {
        if (keyCode == -1 || keyCode == -2) {
            selected = (selected + (keyCode == -1 ? choices.length - 1 : 1)) % choices.length;
            return true;
        }
        if (keyState != 0) {
            return false;
        }
        if (keyCode == -5 || keyCode == -6) {
            hide();
            GameNet.sendOption(optionId, selected);
            return true;
        }
        if (keyCode == -7) {
            hide();
            if (backItem != null) {
                backItem.select(new Object[] { backItem, this });
            }
            return true;
        }
        return false;
    }
}
