package app.chat;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the widgets a screen holds: a box at (x, y) of width x height that paints itself at its
 * own origin, is updated each frame, takes keys while focused and fires its command on select.
 */
public class MenuItem {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    public boolean visible = true;
    /** The command fired by onClick (fire key). */
    public MenuItem2 action;
    /** Centre soft key while this item has the focus (null: none). */
    public MenuItem2 centerItem;

    public MenuItem() {
    }

    public MenuItem(MenuItem2 action) {
        this.action = action;
        if (action != null) {
            width = Fonts.defaultFont.stringWidth(action.label) + (Layout.padding << 1);
            height = Fonts.defaultFont.getHeight() + Layout.padding;
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Background and frame; the origin is the item's top-left corner. */
    public void paint() {
    }

    /** The content; the origin is the item's top-left corner. */
    public void paintContent() {
        if (action != null) {
            Fonts.defaultFont.drawString(Navigator.graphics, action.label, Layout.padding, Layout.padding >> 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Paints the item at (x, y) clipped to its box. */
    public void draw() {
        if (!visible) {
            return;
        }
        javax.microedition.lcdui.Graphics g = Navigator.graphics;
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        paint();
        paintContent();
        g.translate(-x, -y);
        g.setClip(cx, cy, cw, ch);
    }

    /** Called every frame. */
    public void onUpdate() {
    }

    public void update() {
        onUpdate();
    }

    /** Fires the item's command with {command, item}. */
    public void onClick() {
        if (action != null) {
            action.select(new Object[] { action, this });
        }
    }

    /** keyState 0 is a press, 1 a repeat. Fire (-5) clicks. Returns whether the key was used. */
    public boolean handleKey(int keyState, int keyCode) {
        if (keyState == 0 && keyCode == -5) {
            onClick();
            return true;
        }
        return false;
    }

    public void focus() {
        focused = true;
    }

    public void blur() {
        focused = false;
    }
}
