package app.chat;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;

import org.microemu.app.Headless;

/** Starts the server stand-in (stubs/) and the real MIDlet headless once per test JVM. */
final class AppHarness {

    interface Cond {
        boolean ok() throws Exception;
    }

    /** What the in-process stand-in logs ("<- TYPE len=N hex" per packet the client sent). */
    static final StringBuffer log = new StringBuffer();
    static int gamePort, httpPort;
    private static boolean started;
    private static Method push;

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                log.append((char) b);
            }
        }, true));
        gamePort = freePort();
        httpPort = freePort();
        Class server = Class.forName("StandInServer");
        server.getMethod("start", int.class, int.class).invoke(null, gamePort, httpPort);
        push = server.getMethod("push", String.class);
        System.setProperty("chat.host", "127.0.0.1");
        System.setProperty("chat.port", String.valueOf(gamePort));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort));
        System.setProperty("java.awt.headless", "true");
        Thread t = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                ChatMidlet.class.getName() }));
        t.setDaemon(true);
        t.start();
        waitFor("the login screen with the fetched server list",
                () -> Navigator.activeScreen instanceof GameController && GameNet.serverList.size() > 0);
    }

    /** Logs in through the login form as a user would, and waits for the home screen. */
    static void login(String nick) throws Exception {
        start();
        if (GameController.loggedIn && nick.equals(DeviceInfo.board.name) && GameNet.isConnected()) {
            home();
            return;
        }
        waitFor("the login screen", () -> Navigator.activeScreen instanceof GameController);
        GameController login = (GameController) Navigator.activeScreen;
        login.show(0);
        login.invoke(new Object[] { new MenuItem2(1, "", login), login });
        MessageBox box = (MessageBox) Screen.dialog;
        box.fields[0].setText(nick);
        login.invoke(new Object[] { new MenuItem2(11, "", login), box });
        waitFor("the home screen after login", () -> GameController.loggedIn && "HOME".equals(Navigator.activeScreen.screenName)
                && nick.equals(DeviceInfo.board.name));
    }

    /** Back to the home menu of the logged-in user. */
    static void home() throws Exception {
        ServerActions.enterMode(0);
        new GameController().show(1);
        Screen.dialog = null;
        waitFor("the home screen", () -> "HOME".equals(Navigator.activeScreen.screenName));
    }

    /** Presses a key on the phone's canvas (codes as MIDP gives them: -1 up .. -5 fire, -6/-7 soft keys). */
    static void key(int code) throws Exception {
        Navigator.main.keyPressed(code);
        Thread.sleep(50);
    }

    /** Pushes one typed packet line from the stand-in to the client ("TYPE b:1 i:2 u:text ..."). */
    static void push(String line) throws Exception {
        push.invoke(null, line);
    }

    /** Waits until the client has sent this packet ("TYPE len=N hex..." as the stand-in logs it). */
    static void sent(String packet) throws Exception {
        waitFor("the client to send " + packet, () -> log.indexOf("<- " + packet) >= 0);
    }

    static void waitFor(String what, Cond cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            try {
                if (cond.ok()) {
                    return;
                }
            } catch (RuntimeException notYet) {
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
