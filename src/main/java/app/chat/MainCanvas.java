package app.chat;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The game's canvas: a thread updates and paints the current screen (with its dialog, popup and
 * overlays) about 12 times a second, and the keys go to the current screen. While the dialog is a
 * TextPrompt the phone's display shows its editor instead.
 */
public final class MainCanvas extends GameCanvas implements Runnable {
    public final MIDlet midlet;
    private final javax.microedition.lcdui.Display display;
    private final Object lock = new Object();
    /** The TextPrompt editor the display shows, if any. */
    private Displayable editor;

    public MainCanvas(MIDlet midlet) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        display = javax.microedition.lcdui.Display.getDisplay(midlet);
        Navigator.main = this;
        Navigator.graphics = getGraphics();
        Navigator.setSize(getWidth(), getHeight());
    }

    public final void start() {
        new Thread(this).start();
    }

    public final void run() {
        while (true) {
            long start = System.currentTimeMillis();
            try {
                frame();
            } catch (Exception e) {
                e.printStackTrace();
            }
            long wait = 80 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait < 10 ? 10 : wait);
            } catch (InterruptedException e) {
            }
        }
    }

    /** One tick: update and paint the current screen, then show the frame. */
    private void frame() {
        Displayable wanted = Screen.dialog instanceof TextPrompt ? ((TextPrompt) Screen.dialog).editor : this;
        if (wanted != this && display.getCurrent() != wanted || wanted == this && editor != null) {
            display.setCurrent(wanted);
            editor = wanted == this ? null : wanted;
        }
        Screen screen = Navigator.activeScreen;
        if (screen == null || wanted != this) {
            return;
        }
        synchronized (lock) {
            Navigator.tick++;
            screen.update();
            Screen.tickOver(screen);
            Graphics g = Navigator.graphics;
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, Navigator.width, Navigator.height);
            screen.paint();
            Screen.paintOver(screen);
        }
        flushGraphics();
    }

    private void key(int keyState, int keyCode) {
        Screen screen = Navigator.activeScreen;
        if (screen != null) {
            synchronized (lock) {
                screen.onKey(keyState, keyCode);
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        key(0, keyCode);
    }

    protected final void keyRepeated(int keyCode) {
        key(1, keyCode);
    }

    /** Forgets a held key: the next key starts fresh. */
    public final void resetKeys() {
        getKeyStates();
    }

    protected final void sizeChanged(int w, int h) {
        Navigator.graphics = getGraphics();
        Navigator.setSize(w, h);
    }
}
