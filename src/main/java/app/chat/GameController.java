package app.chat;

import java.util.Vector;

/**
 * The login controller: page 0 is the login screen (nick and password, server, remember option),
 * page 1 the home menu shown after login, which enters the modes.
 */
public final class GameController extends Screen {
    public static String nick;
    public static String password;
    public static boolean busy;
    public static boolean loggedIn;
    /** The login screen's check options; rememberIndex is the one that keeps nick and password. */
    public static boolean[] options;
    public static int rememberIndex;
    /** The chosen entry of GameNet.serverList (a ChatMessage: name, host, port). */
    public static int serverIndex;

    private int page;

    static {
        Static.regClass(72);
        cinitclone();
    }

    public GameController() {
        super(true);
    }

    /** Shows the page; the login page fetches the server list while it is still empty. */
    public final void open(int page) {
        show(page);
        if (page == 0 && GameNet.serverList.isEmpty()) {
            busy = true;
            new Thread(new HttpFetchTask(new LoginCallback(null), new BackAction(this))).start();
        }
    }

    public final void show(int page) {
        this.page = page;
        if (page == 0) {
            title = "LOGIN";
            screenName = "LOGIN";
            leftCommand = new MenuItem2(5, "Login", this);
            rightCommand = null;
        } else {
            title = "HOME";
            screenName = "HOME";
            leftCommand = new MenuItem2(-1, Strings.get(275), this);
            rightCommand = new MenuItem2(21, "Logout", this);
        }
        reload();
        Navigator.setScreen(this);
    }

    /** Builds the rows of the page again (the server row follows GameNet.serverList). */
    public final void reload() {
        content.clearItems();
        if (page == 0) {
            addRow(1, "Nick: " + (nick == null ? "" : nick));
            addRow(3, "Server: " + serverName());
            addRow(4, (options[rememberIndex] ? "[x] " : "[ ] ") + "Remember");
            addRow(5, "Login");
        } else {
            addRow(18, "Boards and chat");
            addRow(5, "Tables");
            addRow(1, "Team farm");
            addRow(10, "Map");
            addRow(3, "Profile");
            addRow(20, "Friends");
            addRow(22, "Messages");
            addRow(21, "Logout");
        }
        content.setLayoutMode(1);
        content.focus();
    }

    private void addRow(int id, String label) {
        MenuItem2 item = new MenuItem2(id, label, this);
        ItemCell cell = new ItemCell(item, 0, 0, content.width, Fonts.defaultFont.getHeight() + 8);
        cell.clickAction = item;
        content.addItem(cell, false);
    }

    private static String serverName() {
        if (serverIndex < GameNet.serverList.size()) {
            return ((ChatMessage) GameNet.serverList.elementAt(serverIndex)).sender;
        }
        return GameNet.host;
    }

    /** Keeps the chosen server inside a new list and, while no session is live, points the connection at it. */
    public static void refreshServers() {
        if (serverIndex >= GameNet.serverList.size()) {
            serverIndex = 0;
        }
        if (serverIndex < GameNet.serverList.size() && !GameNet.isConnected()) {
            ChatMessage server = (ChatMessage) GameNet.serverList.elementAt(serverIndex);
            GameNet.host = server.message;
            GameNet.port = server.kind;
        }
        if (Navigator.getCurrent() instanceof GameController) {
            ((GameController) Navigator.getCurrent()).reload();
        }
    }

    public static void setOption(boolean[] options, int index, boolean on) {
        options[index] = on;
        if (Navigator.getCurrent() instanceof GameController) {
            ((GameController) Navigator.getCurrent()).reload();
        }
    }

    /** On the login page stops waiting (the server list fetch failed); elsewhere leaves the mode for home. */
    public final void back() {
        if (page == 0) {
            busy = false;
            return;
        }
        ServerActions.enterMode(0);
        show(1);
    }

    /**
     * null is the connection's callback once the server greeted: the login is sent. Otherwise
     * {MenuItem2, source}.
     */
    public final void invoke(Object o) {
        if (o == null) {
            GameNet.sendLogin(nick, password, "");
            return;
        }
        MenuItem2 item = (MenuItem2) ((Object[]) o)[0];
        if (page == 0) {
            invokeLogin(item, ((Object[]) o)[1]);
        } else {
            invokeHome(item);
        }
    }

    private void invokeLogin(MenuItem2 item, Object source) {
        switch (item.id) {
        case 1:
        case 5: {
            MessageBox box = new MessageBox("Login", new String[] { "Nick:", "Password:" }, new int[] { 0, 0 },
                    new MenuItem2(11, Strings.get(337), this), DeviceInfo.closeCommand);
            box.fields[0].setText(nick == null ? "" : nick);
            box.fields[1].setText(password == null ? "" : password);
            box.show(false);
            break;
        }
        case 3: {
            Vector menu = new Vector();
            for (int i = 0; i < GameNet.serverList.size(); i++) {
                menu.addElement(new MenuItem2(new Integer(i), 6,
                        ((ChatMessage) GameNet.serverList.elementAt(i)).sender, this));
            }
            if (!menu.isEmpty()) {
                showMenu(menu, serverIndex);
            }
            break;
        }
        case 4:
            setOption(options, rememberIndex, !options[rememberIndex]);
            break;
        case 6:
            hideMenu();
            serverIndex = ((Integer) item.tag).intValue();
            refreshServers();
            break;
        case 11: {
            // An empty nick is refused and the form stays open.
            MessageBox box = (MessageBox) source;
            String name = box.getItemText(0).trim();
            if (name.length() == 0) {
                return;
            }
            box.hide();
            nick = name;
            password = box.getItemText(1);
            login();
            break;
        }
        }
    }

    /** Connects to the chosen server; the greeting's answer runs invoke(null), which logs in. */
    final void login() {
        refreshServers();
        DeviceInfo.setBusy(Strings.get(43), true);
        GameNet.callback = this;
        GameNet.connect();
    }

    private void invokeHome(MenuItem2 item) {
        switch (item.id) {
        case -1:
            content.handleKey(0, -5);
            break;
        case 1:
        case 3:
        case 5:
        case 10:
        case 18:
            ServerActions.enterMode(item.id);
            break;
        case 20:
            Client.showUpdate(FriendScreen.friends);
            break;
        case 22:
            DeviceInfo.showWaiting();
            GameNet.requestMessages();
            break;
        case 21:
            new LogoutAction(this).invoke(null);
            break;
        }
    }

    public static void cinitclone() {
        options = new boolean[1];
        rememberIndex = 0;
        serverIndex = 0;
        nick = Rect.get("nick");
        password = Rect.get("pass");
        options[rememberIndex] = password != null;
    }

    public static void clears() {
        nick = null;
        password = null;
        busy = false;
        loggedIn = false;
        options = null;
        serverIndex = 0;
    }
}
