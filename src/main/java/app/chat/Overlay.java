package app.chat;

/**
 * Base of what is shown over the current screen (dialogs and options): a box at (x, y) that paints
 * itself at its own origin, ticks each frame and takes the keys while on top.
 */
public class Overlay {
    public int x;
    public int y;
    public int width;
    public int height;

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Frame and background; the origin is the box's top-left corner. */
    public void paint() {
    }

    /** The content; the origin is the box's top-left corner. */
    public void paintContent() {
    }

    /** Paints the box at (x, y). */
    public void draw() {
        javax.microedition.lcdui.Graphics g = Navigator.graphics;
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        paint();
        paintContent();
        g.translate(-x, -y);
        g.setClip(cx, cy, cw, ch);
    }

    /** Called every frame while shown. */
    public void tick() {
    }

    /** keyState 0 is a press, 1 a repeat. Returns whether the key was used. */
    public boolean handleKey(int keyState, int keyCode) {
        return false;
    }

    /** Shows it over the current screen, on top of the others; with stack true one already shown keeps its place. */
    public void show(boolean stack) {
        if (!stack) {
            Screen.overlays.removeElement(this);
        }
        if (!Screen.overlays.contains(this)) {
            Screen.overlays.addElement(this);
        }
    }

    public void hide() {
        Screen.overlays.removeElement(this);
    }
}
