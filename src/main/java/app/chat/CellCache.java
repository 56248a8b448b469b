package app.chat;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The image and style cache: the map's image slots (by left value), server images by code and
 * format, sprites and avatars by id, icons by id, the map background, and the shared UI art and
 * text styles (loaded from /common.dat: 0-2 button, 3 tooltip, 4 status icon, 5 placeholder).
 */
public final class CellCache {
    public static Image logo;
    public static Image buttonLeft;
    public static Image buttonMiddle;
    public static Image buttonRight;
    public static Image arrows;
    public static Image tooltipImage;
    public static Image[] statusIcons;
    public static Image placeholder;
    /** The map background named by the prefix (type 42 sub 7), once it arrived. */
    public static Image background;
    public static Style normalStyle;
    public static Style highlightStyle;
    public static Style warningStyle;
    public static Style titleFont;
    /** The name of the current map's art (type 42 sub 7). */
    public static String prefix;
    /** The rank whose art the map shows (type 46 sub 2). */
    public static int rank;
    /** BoardList's art: the background source and its scaled copy, table cell sizes, ticket sprite, mode-3 icon. */
    public static Image source;
    public static Image image;
    public static Rect[] itemCells;
    public static Rect[] listCells;
    public static Image sprite;
    public static Image icon;

    private static Hashtable slots;
    private static Hashtable named;
    private static Hashtable sprites;
    private static Hashtable icons;
    /** The pictures asked for by getImage. */
    private static Hashtable asked;
    private static String backgroundCode;
    private static byte backgroundFormat;

    static {
        Static.regClass(111);
        cinitclone();
    }

    /** Loads the UI art from /common.dat; the arrow sprite (38 x 22) is drawn here. */
    public static void loadImages() {
        ImagePack.open("/common.dat");
        buttonLeft = ImagePack.getImage(0);
        buttonMiddle = ImagePack.getImage(1);
        buttonRight = ImagePack.getImage(2);
        tooltipImage = ImagePack.getImage(3);
        statusIcons = new Image[] { ImagePack.getImage(4) };
        placeholder = ImagePack.getImage(5);
        arrows = Image.createImage(38, 22);
        Graphics g = arrows.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 38, 22);
        g.setColor(0xFF6600);
        // up (11,0), down (11,11), left (0,3), right (27,3)
        g.fillTriangle(19, 1, 12, 10, 25, 10);
        g.fillTriangle(12, 12, 25, 12, 19, 21);
        g.fillTriangle(1, 11, 10, 4, 10, 18);
        g.fillTriangle(37, 11, 28, 4, 28, 18);
        // BoardList's art (placeholders): background, table cells of board kinds 0 and 1, ticket, icon
        source = placeholder;
        sprite = placeholder;
        icon = placeholder;
        itemCells = new Rect[] { new Rect(0, 0, 40, 32), new Rect(0, 0, 40, 32) };
        listCells = new Rect[] { new Rect(0, 0, 40, 32), new Rect(0, 0, 40, 32) };
    }

    /** Makes the text styles. */
    public static void loadData() {
        normalStyle = new Style(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0x000000);
        highlightStyle = new Style(Font.SIZE_SMALL, Font.STYLE_BOLD, 0x0033AA);
        warningStyle = new Style(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xCC0000);
        titleFont = new Style(Font.SIZE_SMALL, Font.STYLE_BOLD, 0x000000);
    }

    public static Image getPlaceholder() {
        return placeholder;
    }

    public static ImageSlot find(int left) {
        return (ImageSlot) slots.get(new Integer(left));
    }

    public static void store(ImageSlot slot) {
        slots.put(new Integer(slot.left), slot);
    }

    /** An image the server sent under a code (type 96 sub 0); format is its art group. */
    public static void store(String code, Image image, byte format) {
        named.put(format + ":" + code, image);
        if (code.equals(backgroundCode) && format == backgroundFormat) {
            background = image;
        }
    }

    public static Image get(String code, byte format) {
        return (Image) named.get(format + ":" + code);
    }

    /** An item picture: asked for once per id by requestItemImage, its answer kept with the sprites by id; null until it arrived. */
    public static Image getImage(int group, int id) {
        Image image = getAvatar(id);
        if (image == null && asked.put(new Integer(id), "") == null) {
            GameNet.requestItemImage(group, id);
        }
        return image;
    }

    /** The map background: code name in the given format, now or when it arrives. */
    public static void load(String code, byte format) {
        backgroundCode = code;
        backgroundFormat = format;
        background = code == null ? null : get(code, format);
    }

    public static void storeSprite(int id, Image image) {
        sprites.put(new Integer(id), image);
    }

    /** Avatars are the sprites by id; null until the server sent it. */
    public static Image getAvatar(int id) {
        return (Image) sprites.get(new Integer(id));
    }

    public static void storeIcon(int id, Image image) {
        icons.put(new Integer(id), image);
    }

    /** The icon by id, the placeholder until it arrived. */
    public static Image getIcon(int id) {
        Image icon = (Image) icons.get(new Integer(id));
        return icon == null ? placeholder : icon;
    }

    public static void setRank(int rank) {
        CellCache.rank = rank;
    }

    /** Drops the map's images (before a mode opens its own screens). */
    public static void purge() {
        slots.clear();
        named.clear();
        background = null;
    }

    /** Back from a mode: the map art is asked for again by the next map packets. */
    public static void restore() {
        load(backgroundCode, backgroundFormat);
    }

    /** Drops the sprites a closed screen used. */
    public static void releaseScreen() {
        sprites.clear();
        asked.clear();
    }

    /** Drops every cached image (connection closed). */
    public static void clear() {
        slots.clear();
        named.clear();
        sprites.clear();
        asked.clear();
        icons.clear();
        background = null;
        backgroundCode = null;
    }

    /** Logout: the caches and the map prefix go. */
    public static void reset() {
        clear();
        prefix = null;
    }

    public static void cinitclone() {
        slots = new Hashtable();
        named = new Hashtable();
        sprites = new Hashtable();
        icons = new Hashtable();
        asked = new Hashtable();
        prefix = "";
    }

    public static void clears() {
        slots = null;
        named = null;
        sprites = null;
        icons = null;
        asked = null;
        prefix = null;
        background = null;
        backgroundCode = null;
    }
}
