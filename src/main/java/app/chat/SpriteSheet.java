package app.chat;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A horizontal strip of equal frames (the spinner); width and height are the whole sheet's. */
public final class SpriteSheet extends SpriteStrip {
    public int width;
    public int height;

    public SpriteSheet(Image image, int frames) {
        super(image, frames, true);
        width = image.getWidth();
        height = image.getHeight();
    }

    /** Draws a frame at its top-left corner (the anchor argument is 0 for TOP|LEFT). */
    public final void drawFrame(Graphics g, int frame, int x, int y, int transform, int anchor) {
        drawFrameAt(g, frame, x, y, transform, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
