package app.chat;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image layer of a map channel, shared through CellCache by its left value: drawn at the
 * channel position plus its offsets, in order. Large kinds are ground layers.
 */
public final class ImageSlot {
    public int left;
    public byte kind;
    public int offsetX;
    public int offsetY;
    public int order;
    public Image image;

    /** Kinds 20 and up are the large ground layers, drawn behind the others. */
    public final boolean isLargeKind() {
        return kind >= 20;
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void draw(Graphics g, int x, int y) {
        if (image != null) {
            g.drawImage(image, x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
