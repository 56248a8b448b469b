package app.chat;

import javax.microedition.lcdui.Graphics;

/** A white speech bubble with a tail: an entity's speech, and the body and frame of a ScrollList. */
public final class SpeechBubble {
    private String[] lines = new String[0];
    private int width;
    private int height;

    public final void setText(String text) {
        lines = Resources.smallFont.wrapText(text, Navigator.width * 2 / 3);
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            int w = Resources.smallFont.stringWidth(lines[i]);
            if (w > width) {
                width = w;
            }
        }
        width += 8;
        height = lines.length * Resources.smallFont.getHeight() + 4;
    }

    /** The tail points at (x, y); the box sits above it. */
    public final void draw(Graphics g, int x, int y) {
        UiPainter.drawBubble(g, x, y, width, height, 0);
        int left = x - (width >> 1);
        if (left < 0) {
            left = 0;
        }
        if (left > Navigator.width - width) {
            left = Math.max(0, Navigator.width - width);
        }
        int top = y - 10 - height;
        if (top < 0) {
            top = 0;
        }
        g.setColor(0);
        for (int i = 0; i < lines.length; i++) {
            Resources.smallFont.drawString(g, lines[i], left + 4, top + 2 + i * Resources.smallFont.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Fills a w by h bubble body at the origin. */
    public static void drawBackground(Graphics g, int w, int h) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
    }

    /** Frames the w by h body and adds a 10 px tail below it: style 0 left, 1 middle, 2 right. */
    public static void drawFrame(Graphics g, int w, int h, int style) {
        int tx = style == 0 ? w >> 2 : style == 1 ? w >> 1 : w - (w >> 2);
        g.setColor(0xFFFFFF);
        g.fillTriangle(tx - 5, h - 1, tx + 5, h - 1, tx, h + 9);
        g.setColor(0);
        g.drawRect(0, 0, w - 1, h - 1);
        g.setColor(0xFFFFFF);
        g.drawLine(tx - 4, h - 1, tx + 4, h - 1);
        g.setColor(0);
        g.drawLine(tx - 5, h - 1, tx, h + 9);
        g.drawLine(tx + 5, h - 1, tx, h + 9);
    }
}
