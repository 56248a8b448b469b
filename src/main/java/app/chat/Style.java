/*
 * Pairs an lcdui Font with a colour for drawing, measuring and wrapping text; drawString sets both
 * on the Graphics before every draw, so callers need not set them first.
 */
package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The one text style: a font and a colour, with measuring and word wrapping. */
public final class Style {
    public Font font;
    public int color;

    public Style(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public Style(int size, int style, int color) {
        this(Font.getFont(Font.FACE_PROPORTIONAL, style, size), color);
    }

    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        // lcdui needs a vertical anchor; VCENTER is only for images, so it is drawn from the top.
        if ((anchor & Graphics.VCENTER) != 0) {
            // With a 16 px font and y = 100, the text's top goes to 92, centring it on 100.
            y -= font.getHeight() >> 1;
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
        }
        // lcdui needs one vertical and one horizontal anchor bit: 0 becomes TOP|LEFT, a missing
        // vertical gets TOP, otherwise a missing horizontal gets LEFT.
        if (anchor == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        } else if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.TOP;
        } else if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
            anchor |= Graphics.LEFT;
        }
        g.drawString(s, x, y, anchor);
    }

    public final int stringWidth(String s) {
        return s == null ? 0 : font.stringWidth(s);
    }

    public final int getHeight() {
        return font.getHeight();
    }

    /** Splits the text into lines no wider than width, breaking at spaces and newlines. */
    public final String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        if (text == null) {
            text = "";
        }
        int start = 0;
        int len = text.length();
        // Using <= len means a text ending in a newline, or an empty text, yields a final empty
        // line.
        while (start <= len) {
            int newline = text.indexOf('\n', start);
            int end = newline == -1 ? len : newline;
            String para = text.substring(start, end);
            while (font.stringWidth(para) > width && para.length() > 1) {
                int cut = para.length();
                // cut stops at the longest fitting prefix but never below 1, so a character wider
                // than width still becomes its own line and the loop ends.
                while (cut > 1 && font.substringWidth(para, 0, cut) > width) {
                    cut--;
                }
                // Searching from cut itself counts a space just past the fitting prefix: with
                // "hello world" and 9 chars fitting, the space at 5 gives "hello" then "world"; a
                // space at 0 is ignored, so the word is cut mid-way.
                int space = para.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(para.substring(0, cut));
                para = para.substring(cut).trim();
            }
            lines.addElement(para);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
