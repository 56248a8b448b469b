/*
 * Colours as 0xRRGGBB ints. They are static and not final, so they can be replaced at run time,
 * and painting code reads them on each draw.
 */
package app.chat;

/** Colours of the screen parts. */
public final class Palette {
    public static int background = 0xDDEEFF;
    public static int text = 0x000000;
    public static int barColor = 0x3366AA;
    public static int listBackground = 0xF0F4FF;
    public static int dialogBackground = 0xFFFFFF;
    public static int dialogBorder = 0x3366AA;
    public static int fieldBackground = 0xFFFFFF;
    public static int menuBackground = 0xFFFFFF;
    public static int menuBorder = 0x3366AA;
    /**
     * Marks the focused field in MessageBox and the focused menu entries.
     */
    public static int menuFocus = 0xFFCC66;
    public static int spinner = 0x3366AA;
}
