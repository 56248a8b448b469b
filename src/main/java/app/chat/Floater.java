package app.chat;

import javax.microedition.lcdui.Graphics;

/** Numbers that rise from a point of the screen and fade after two seconds ("+30"). */
public final class Floater extends MenuItem {
    private String[] texts;
    private long startTime;

    /** Shows each non-zero amount as a signed number, rank first. */
    public final void start(int x, int y, int rank, long a, long b, long c) {
        long[] amounts = { rank, a, b, c };
        int n = 0;
        String[] all = new String[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] != 0) {
                all[n++] = (amounts[i] > 0 ? "+" : "") + amounts[i];
            }
        }
        texts = new String[n];
        System.arraycopy(all, 0, texts, 0, n);
        int line = Fonts.defaultFont.getHeight();
        setBounds(Math.min(x, Navigator.width - 40) - 30, Math.min(y, Navigator.height - Layout.bottomHeight) - line * (n + 2), 60, line * (n + 2));
        startTime = System.currentTimeMillis();
    }

    public final void onUpdate() {
        if (System.currentTimeMillis() - startTime > 2000L) {
            visible = false;
        }
    }

    public final void paintContent() {
        int line = Fonts.defaultFont.getHeight();
        // rises by one line over the two seconds
        int rise = (int) ((System.currentTimeMillis() - startTime) * line / 2000L);
        for (int i = 0; i < texts.length; i++) {
            Fonts.defaultFont.drawString(Navigator.graphics, texts[i], width >> 1, line * (i + 1) - rise, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
