package app.chat;

import java.util.Vector;

/**
 * The logged-in user, the phone's details for the login packet, and the plain dialogs of the
 * game: notices, waiting box, prompts, forms, option menus and the shared close/back commands.
 */
public final class DeviceInfo implements Callback {
    public static final String VERSION = "1.0.0";

    /** The logged-in user (replaced at packet type 3). */
    public static ActiveBoard board;
    /** Closes the dialog and the popup menu. */
    public static MenuItem2 closeCommand;
    /** Goes back to the previous screen. */
    public static MenuItem2 backCommand;
    public static int dailyLimit;
    public static int dailyUsed;
    public static int[] rankScores;
    public static int[] rankLevels;
    public static long[] rankTimesA;
    public static long[] rankTimesB;
    public static long[] rankTimesC;

    private static final int CLOSE = -100;
    private static final int BACK = -101;
    private static final int OPTION = -102;
    private static final int SEND = -103;
    private static final int ANSWER = -104;
    private static final int EMOTE = -105;

    /** The waiting box shown by showMessage, closed by hideWaiting. */
    private static Alerts waiting;

    /** What a menu item made here carries in its tag. */
    private final int[] data;
    private final Callback target;

    private DeviceInfo(int[] data, Callback target) {
        this.data = data;
        this.target = target;
    }

    // ---- phone details ----

    public static String getDeviceId() {
        String s = System.getProperty("microedition.platform");
        return s == null ? "" : s;
    }

    public static String getSimInfo() {
        String s = System.getProperty("microedition.locale");
        return s == null ? "" : s;
    }

    public static String getCarrierInfo() {
        String s = System.getProperty("microedition.profiles");
        return s == null ? "" : s;
    }

    public static String getDeviceModel() {
        String s = System.getProperty("microedition.configuration");
        return s == null ? "" : s;
    }

    public static String getClientVersion() {
        return VERSION;
    }

    // ---- notices ----

    /** A waiting box with the spinner, until the answer replaces it. */
    public static void showMessage(String text) {
        waiting = new TextBox(text, null, null, closeCommand, 2);
        waiting.show(false);
    }

    /** A server notice: a text box the user closes by key. */
    public static void notify(String text) {
        showToast(text, true);
    }

    public static void showWaiting() {
        showMessage(Strings.get(43));
    }

    public static void hideWaiting() {
        if (waiting != null) {
            waiting.hide();
            waiting = null;
        }
    }

    /** The busy state of the login controller, with the waiting box while busy. */
    public static void setBusy(String text, boolean busy) {
        GameController.busy = busy;
        if (busy) {
            showMessage(text);
        } else {
            hideWaiting();
        }
    }

    /** A text box; closable adds the close command. */
    public static void showToast(String text, boolean closable) {
        Alerts.show(text, null, null, closable ? closeCommand : null);
    }

    public static void showInfo(String text, boolean closable) {
        showToast(text, closable);
    }

    public static void alert(String text, boolean closable) {
        showToast(text, closable);
    }

    public static void warn(String text) {
        showToast(text, true);
    }

    public static void showError(String text) {
        showToast(text, true);
    }

    /** A titled notice. */
    public static void prompt(String title, String text) {
        showToast(title + "\n" + text, true);
    }

    public static void showLines(String[] lines) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(lines[i]);
        }
        showToast(text.toString(), true);
    }

    /** A yes/no question of the server; the answer (1 yes, 0 no) goes back as 125/1. */
    public static void showDialog(int id, String title, String text, byte kind) {
        Alerts.show(title + "\n" + text, new MenuItem2(new DeviceInfo(new int[] { id, 1 }, null), ANSWER, Strings.get(580), instance()),
                null, new MenuItem2(new DeviceInfo(new int[] { id, 0 }, null), ANSWER, Strings.get(300), instance()));
    }

    // ---- prompts and forms ----

    /** A one-field prompt (kind 1 numeric); ok is selected with {ok, box}. */
    public static void pushMenu(String title, MenuItem2 ok, MenuItem2 close, int kind) {
        showInput(title, ok, close, kind, false);
    }

    public static void showInput(String title, MenuItem2 ok, MenuItem2 close, int kind, boolean stack) {
        new MessageBox(title, ok, close, kind).show(stack);
    }

    public static void showForm(String title, String[] labels, int[] kinds, MenuItem2 ok, MenuItem2 close) {
        new MessageBox(title, labels, kinds, ok, close).show(false);
    }

    // ---- menus ----

    /** Closes the dialog and the popup menu. */
    public static void clearMenu() {
        if (Navigator.activeScreen != null) {
            Navigator.activeScreen.closePopup();
        } else {
            Screen.dialog = null;
        }
    }

    /** Server options: choosing one sends 122/3 with the id and the option's id. */
    public static void showOptions(int id, String title, int[] ids, String[] labels, byte[] kinds) {
        Object[] options = new Object[labels.length];
        for (int i = 0; i < labels.length; i++) {
            options[i] = new Object[] { new MenuItem2(new DeviceInfo(new int[] { id, ids[i] }, null), OPTION, labels[i], instance()) };
        }
        choose(title, labels, options);
    }

    /** Server options: choosing one sends a packet of the type and sub-type with the id and index. */
    public static void sendOptions(int type, int sub, int id, String title, String[] labels, byte[] kinds) {
        Object[] options = new Object[labels.length];
        for (int i = 0; i < labels.length; i++) {
            options[i] = new Object[] { new MenuItem2(new DeviceInfo(new int[] { type, sub, id, i }, null), SEND, labels[i], instance()) };
        }
        choose(title, labels, options);
    }

    /** The titled options on a ChoiceScreen over the current screen; the pick runs its menu item here. */
    private static void choose(String title, String[] labels, Object[] options) {
        if (Navigator.activeScreen != null) {
            Navigator.activeScreen.switchTo(new ChoiceScreen(title, labels, options, instance()));
        }
    }

    /** The emote picker: the chosen emote's PNG bytes go to the callback. */
    public static void openEmotes(Callback callback) {
        Vector menu = new Vector();
        for (int i = 0; i < EMOTES; i++) {
            menu.addElement(new MenuItem2(new DeviceInfo(new int[] { i }, callback), EMOTE, Strings.get(461) + " " + (i + 1), instance()));
        }
        menu.addElement(closeCommand);
        showMenu(menu);
    }

    private static final int EMOTES = 3;

    private static void showMenu(Vector menu) {
        if (Navigator.activeScreen != null) {
            Navigator.activeScreen.showMenu(menu, 0);
        }
    }

    // ---- screens ----

    /** Closes the dialog and the popup menu and goes back to the previous screen. */
    public static void goBack() {
        clearMenu();
        if (Navigator.activeScreen != null) {
            Navigator.activeScreen.switchTo(null);
        }
    }

    /** Ends the wait (the answer came) and lays the current screen out again. */
    public static void refreshScreen() {
        hideWaiting();
        if (Navigator.activeScreen != null) {
            Navigator.activeScreen.redraw();
        }
    }

    /** Forgets a held key. */
    public static void resetKeys() {
        if (Navigator.main != null) {
            Navigator.main.resetKeys();
        }
    }

    /** The team farm's team and members (playerId and count stay with the caller). */
    public static void setTeam(int teamId, int farmId, int playerId, int count, Vector members) {
        TeamFarm farm = TeamFarm.getInstance();
        farm.teamId = teamId;
        farm.farmId = farmId;
        farm.members = members;
        farm.refresh();
    }

    /** Shows the roster's changed health. */
    public static void refreshRoster(Vector updates) {
        TeamFarm.getInstance().updates = updates;
        TeamFarm.getInstance().refresh();
    }

    // ---- the commands made here ----

    private static DeviceInfo shared;

    private static DeviceInfo instance() {
        if (shared == null) {
            shared = new DeviceInfo(null, null);
        }
        return shared;
    }

    public void invoke(Object o) {
        MenuItem2 item = (MenuItem2) ((Object[]) o)[0];
        DeviceInfo info = item.tag instanceof DeviceInfo ? (DeviceInfo) item.tag : null;
        switch (item.id) {
        case CLOSE:
            clearMenu();
            break;
        case BACK:
            goBack();
            break;
        case OPTION:
            clearMenu();
            GameNet.sendChoice(info.data[0], info.data[1]);
            break;
        case SEND: {
            clearMenu();
            Packet packet = new Packet(info.data[0]);
            packet.write(info.data[1]);
            packet.writeInt(info.data[2]);
            packet.writeInt(info.data[3]);
            GameNet.session.send(packet);
            packet.cleanup();
            break;
        }
        case ANSWER:
            clearMenu();
            GameNet.answerDialog(info.data[0], info.data[1]);
            break;
        case EMOTE:
            clearMenu();
            byte[] png = emote(info.data[0]);
            if (png != null) {
                info.target.invoke(png);
            }
            break;
        }
    }

    /** The bytes of /emoteN.png. */
    private static byte[] emote(int index) {
        try {
            java.io.InputStream in = DeviceInfo.class.getResourceAsStream("/emote" + index + ".png");
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[512];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static void cinitclone() {
        closeCommand = new MenuItem2(CLOSE, Strings.get(41), instance());
        backCommand = new MenuItem2(BACK, Strings.get(55), instance());
        rankScores = new int[10];
        rankLevels = new int[10];
        rankTimesA = new long[10];
        rankTimesB = new long[10];
        rankTimesC = new long[10];
    }

    public static void clears() {
        board = null;
        waiting = null;
        shared = null;
        dailyLimit = 0;
        dailyUsed = 0;
    }

    static {
        Static.regClass(62);
        cinitclone();
    }
}
