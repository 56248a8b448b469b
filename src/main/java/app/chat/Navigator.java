package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The current screen and the canvas it paints on (statics), and a screen's stack of child widgets
 * (instances, over the screen's widgets vector).
 */
public final class Navigator {
    public static Graphics graphics;
    public static int width;
    public static int height;
    public static int centerX;
    public static int centerY;
    public static int tick;
    public static Screen activeScreen;
    public static MainCanvas main;

    private final Vector stack;

    Navigator(Vector stack) {
        this.stack = stack;
    }

    /** Drops every widget of the screen. */
    public final void reset() {
        stack.removeAllElements();
    }

    /** Shows the widget on top of the others; it gets the keys. */
    public final void push(Object widget) {
        stack.addElement(widget);
    }

    public static Screen getCurrent() {
        return activeScreen;
    }

    /** The popup screen when one is open, otherwise the current screen. */
    public static Screen getTop() {
        return Screen.popup != null ? Screen.popup : activeScreen;
    }

    /** Makes the screen current, closing the popup menu and the waiting box. */
    public static void setScreen(Screen screen) {
        activeScreen = screen;
        Screen.popup = null;
        DeviceInfo.hideWaiting();
        DeviceInfo.refreshScreen();
    }

    /** Called by the canvas when its size is known. */
    static void setSize(int w, int h) {
        width = w;
        height = h;
        centerX = w >> 1;
        centerY = h >> 1;
    }

    public static void cinitclone() {
        tick = 0;
    }

    public static void clears() {
        activeScreen = null;
    }

    static {
        Static.regClass(60);
        cinitclone();
    }
}
