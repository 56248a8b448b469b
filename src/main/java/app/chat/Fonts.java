/*
 * Holds one shared small plain text Style coloured Palette.text, built when the class loads;
 * clears drops it until init runs again.
 */
package app.chat;

import javax.microedition.lcdui.Font;

/** The default text style, made by init at startup. */
public final class Fonts {
    public static Style defaultFont;

    public static void init() {
        defaultFont = new Style(Font.SIZE_SMALL, Font.STYLE_PLAIN, Palette.text);
    }

    public static void cinitclone() {
        init();
    }

    public static void clears() {
        // Until init runs again, any use of defaultFont throws a NullPointerException.
        defaultFont = null;
    }

    static {
        Static.regClass(64);
        cinitclone();
    }
}
