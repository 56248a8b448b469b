/*
 * Wraps the text once, to the screen width less 20; start stamps the time and onUpdate hides the
 * item once over 4000 ms have passed.
 */
package app.chat;

import javax.microedition.lcdui.Graphics;

/** A speech-bubble notice at the top of the current screen for four seconds. */
public final class Bubble extends MenuItem {
    private final String[] lines;
    private long startTime;

    public Bubble(String text) {
        lines = Fonts.defaultFont.wrapText(text, Navigator.width - 20);
    }

    /**
     * Must run before the first onUpdate: with startTime still 0 the elapsed time is far over 4000
     * and the bubble hides at once.
     */
    public final void start() {
        setBounds(0, 0, Navigator.width, Navigator.height);
        startTime = System.currentTimeMillis();
    }

    public final void onUpdate() {
        if (System.currentTimeMillis() - startTime > 4000L) {
            visible = false;
        }
    }

    public final void paintContent() {
        int line = Fonts.defaultFont.getHeight();
        int h = line * lines.length + 4;
        // With a 12-pixel line and two lines, h is 28, tipY is header plus 42, and the first line
        // is drawn at tipY - 36, header plus 6.
        int tipY = Layout.headerHeight + h + 14;
        UiPainter.drawBubble(Navigator.graphics, Navigator.centerX, tipY, Navigator.width - 16, h, 0);
        for (int i = 0; i < lines.length; i++) {
            Fonts.defaultFont.drawString(Navigator.graphics, lines[i], Navigator.centerX, tipY - 10 - h + 2 + i * line, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
