/*
 * Shows a blinking banner across the screen's middle. start places it and records the time,
 * onUpdate hides it once more than 2000 ms have passed, and paintContent draws the band and text
 * only in alternate 250 ms phases.
 */
package app.chat;

import javax.microedition.lcdui.Graphics;

/** A "level up" flash in the middle of the screen for two seconds. */
public final class LevelUpEffect extends MenuItem {
    private long startTime;

    public final void start() {
        setBounds(0, Navigator.centerY - 20, Navigator.width, 40);
        startTime = System.currentTimeMillis();
    }

    public final void onUpdate() {
        if (System.currentTimeMillis() - startTime > 2000L) {
            visible = false;
        }
    }

    /**
     * Elapsed 0–249 ms gives phase 0 and draws; 250–499 gives phase 1 and draws nothing.
     */
    public final void paintContent() {
        // blinks every 250 ms
        if ((System.currentTimeMillis() - startTime) / 250L % 2 == 0) {
            Navigator.graphics.setColor(Palette.menuFocus);
            Navigator.graphics.fillRect(0, 8, width, 24);
            Fonts.defaultFont.drawString(Navigator.graphics, Strings.get(250), width >> 1, 20, Graphics.TOP | Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
