package app.chat;

import javax.microedition.midlet.MIDlet;

/** The MIDlet: makes the canvas current and starts the loading splash. */
public final class ChatMidlet extends MIDlet {

    protected final void startApp() {
        if (Navigator.main == null) {
            MainCanvas canvas = new MainCanvas(this);
            javax.microedition.lcdui.Display.getDisplay(this).setCurrent(canvas);
            new SplashScreen(0).start(0, false);
            canvas.start();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        ServerActions.commitSettings(); // the settings ("mapVer") reach RMS
    }
}
