/*
 * Draws a single line of text that takes no focus and is sized from its font at construction: the
 * height is the font height plus 4 and the width is the text width. paint turns the horizontal
 * anchor into an x offset, for example HCENTER with width 60 draws at x 30.
 */
package app.chat;

import javax.microedition.lcdui.Graphics;

/** One line of text that takes no focus; anchor places it (Graphics anchors, default TOP|LEFT). */
public class TextLabel extends MenuItem {
    public String text;
    public int anchor = Graphics.TOP | Graphics.LEFT;
    public Style font = Fonts.defaultFont;

    public TextLabel(String text) {
        this.text = text;
        height = font.getHeight() + 4;
        width = font.stringWidth(text);
    }

    public void paintContent() {
        int tx = 0;
        if ((anchor & Graphics.HCENTER) != 0) {
            tx = width >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            tx = width;
        }
        // The vertical anchor bits are cleared and TOP forced, so y 2 is always the text's top and
        // leaves 2 pixels above and below within the extra height.
        font.drawString(Navigator.graphics, text, tx, 2, (anchor & ~(Graphics.BOTTOM | Graphics.VCENTER | Graphics.BASELINE)) | Graphics.TOP);
    }
}
