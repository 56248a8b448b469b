package app.chat;

import javax.microedition.lcdui.Graphics;

/** The map's toolbar above the softkey bar: a line and the room's message of the day. */
public final class Divider extends MenuItem {
    private int offset;

    public final void init() {
        setBounds(0, Navigator.height - Layout.bottomHeight - Layout.toolbarHeight, Navigator.width, Layout.toolbarHeight);
    }

    public final void paint() {
        Graphics g = Navigator.graphics;
        g.setColor(Palette.barColor);
        g.fillRect(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.drawLine(0, 0, width, 0);
    }

    /** The motd runs from right to left. */
    public final void paintContent() {
        String text = Category.motd;
        if (text != null && text.length() > 0) {
            int w = Fonts.defaultFont.stringWidth(text);
            offset = (offset + 2) % (w + width);
            Resources.smallFont.drawString(Navigator.graphics, text, width - offset, (height - Resources.smallFont.getHeight()) >> 1,
                    Graphics.TOP | Graphics.LEFT);
        }
    }
}
