package app.chat;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Shared art and text styles: the spinner, the map's shadow and marker, and named images. */
public final class Resources {
    public static Style textFont;
    public static Style smallFont;
    /** The waiting spinner (six frames). */
    public static SpriteSheet spinner;
    public static Image shadow;
    public static Image marker;

    /** Makes the spinner, shadow and marker. */
    public static void prepare() {
        Image sheet = Image.createImage(96, 16);
        Graphics g = sheet.getGraphics();
        g.setColor(Palette.dialogBackground);
        g.fillRect(0, 0, 96, 16);
        g.setColor(Palette.spinner);
        for (int i = 0; i < 6; i++) {
            g.fillArc(i * 16 + 2, 2, 12, 12, 90 - i * 60, 60);
            g.drawArc(i * 16 + 2, 2, 11, 11, 0, 360);
        }
        spinner = new SpriteSheet(sheet, 6);
        shadow = Image.createImage(26, 10);
        g = shadow.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 26, 10);
        g.setColor(0x808080);
        g.fillArc(0, 0, 26, 10, 0, 360);
        marker = Image.createImage(9, 6);
        g = marker.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 9, 6);
        g.setColor(0xFFCC00);
        g.fillTriangle(0, 0, 8, 0, 4, 5);
    }

    /** Loads /name.png from the jar, else the image the server sent under that code and kind (null until then); no name: the placeholder. */
    public static Image loadImage(String name, byte kind) {
        try {
            return name == null ? CellCache.getPlaceholder() : Image.createImage("/" + name + ".png");
        } catch (Exception e) {
            return CellCache.get(name, kind);
        }
    }

    /** Drops the map art that prepare made; the spinner stays for the waiting boxes. */
    public static void release() {
        shadow = null;
        marker = null;
    }

    /** Drops and makes the art again (after leaving the map). */
    public static void clear() {
        release();
        prepare();
    }

    public static void cinitclone() {
        // not Fonts.defaultFont: on a restart (Static.resetAll) Fonts may be set up after this class
        textFont = new Style(Font.SIZE_SMALL, Font.STYLE_PLAIN, Palette.text);
        smallFont = new Style(Font.SIZE_SMALL, Font.STYLE_PLAIN, Palette.text);
    }

    public static void clears() {
        release();
        spinner = null;
        textFont = null;
        smallFont = null;
    }

    static {
        Static.regClass(63);
        cinitclone();
    }
}
