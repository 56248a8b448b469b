package app.chat;

import javax.microedition.lcdui.Graphics;

/**
 * A thing placed on the map pane at map point (x, y): updated each frame, painted relative to the
 * pane's scroll, and, when active, selectable with the keys (fire runs its action).
 */
public class SceneObject {
    public int x;
    public int y;
    /** Drawing order: lower layers first, equal layers by y. */
    public int layer;
    public boolean active;
    public MenuItem2 action;
    /** Hit area relative to (x, y). */
    public Rect area;
    /** The map rectangle the object points at. */
    public Rect anchor;
    public String label;
    public int offsetY;
    /** Set by the pane while the object has the focus. */
    public boolean selected;

    public void update(long time) {
    }

    public void paint(int scrollX, int scrollY) {
    }

    /** Paints the focus frame around the hit area; subclasses paint themselves first. */
    public void paintAt(int scrollX, int scrollY) {
        if (selected && area != null) {
            Graphics g = Navigator.graphics;
            g.setColor(0xFFFF00);
            g.drawRect(x + area.x - scrollX, y + area.y - scrollY, area.width, area.height);
        }
    }

    /** x, y, width, height of the object on the map. */
    public void getBounds(int[] bounds) {
        if (area == null) {
            bounds[0] = x;
            bounds[1] = y;
            bounds[2] = 0;
            bounds[3] = 0;
            return;
        }
        bounds[0] = x + area.x;
        bounds[1] = y + area.y;
        bounds[2] = area.width;
        bounds[3] = area.height;
    }

    /** The command fire runs while this object has the focus. */
    public MenuItem2 command() {
        return action;
    }
}
