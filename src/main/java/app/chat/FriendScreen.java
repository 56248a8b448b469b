/*
 * Shows three tabbed lists (friends, requests, groups) built from shared static vectors, and turns
 * list clicks, menu picks and popup buttons into edits of those vectors or GameNet calls.
 * buildLayout makes one ItemCell per vector element, so a selected list index is also the index of
 * its entry in the matching vector; viewSelectedItem and deleteSelected depend on that. Commands
 * created here call back into invoke, which switches on the MenuItem2 id. viewSelectedItem records
 * which entry was opened, so the reply, accept and reject ids that follow can act on it.
 * cinitclone creates the vectors in the static initializer and clears sets them to null.
 */
package app.chat;

import java.util.Vector;

// ---------- Màn hình bạn bè / danh sách ----------
public final class FriendScreen extends Screen implements Callback {
    /**
     * Static, so its contents outlive any one screen; element i is drawn by cell i of friendList
     * in tab 0.
     */
    public static Vector friends;
    /**
     * Shown in tab 1, whose title is the fixed text "Admin".
     */
    public static Vector requests;
    /**
     * Shown in tab 2; an entry's kind picks its popup in viewSelectedItem: 1 gives accept and
     * reject, 5 gives an add-friend button.
     */
    public static Vector groups;
    /**
     * In this file it is only set to null, by clears.
     */
    public static boolean[] selectedFlags;

    /**
     * Each container is created on the first buildLayout only and then reused.
     */
    private ItemContainer friendList;
    private ItemContainer requestList;
    private ItemContainer groupList;

    private MenuItem2 cmdRemove;
    private MenuItem2 cmdClearAll;
    private MenuItem2 cmdAddFriend;
    private MenuItem2 cmdNewMessage;
    /**
     * Rebuilt on every friend view: a command with id 6 when the entry's kind is 2, otherwise
     * null, so the alert has no reply button.
     */
    private MenuItem2 replyCommand;
    /**
     * Created when a kind-1 group entry is viewed; its id 77 makes invoke accept for groupId.
     */
    private MenuItem2 acceptCommand;
    /**
     * Id 78 rejects for groupId; the constructor creates one up front, so the kind-5 popup always
     * has a dismiss button, even before any kind-1 entry is viewed.
     */
    private MenuItem2 rejectCommand;

    public TabPanel tabs;
    /**
     * Set by viewSelectedItem and read by reply (id 6); -1 means nothing is remembered, and reply
     * puts the index it used back to -1.
     */
    private int friendIndex = -1;
    private int requestIndex = -1;
    private int groupIndex = -1;
    /**
     * Id of the last viewed group entry; the accept and reject handlers send it to
     * GameNet.answerRequest.
     */
    private int groupId = -1;

    /**
     * Left soft key; id 100 makes invoke build and show the action menu.
     */
    private MenuItem2 menuCommand;

    static {
        Static.regClass(17);
        // The vectors must exist before any layout, because buildLayout calls size() on them.
        FriendScreen.cinitclone();
    }

    /**
     * Sets up the soft keys: the left key opens the menu, the right key uses the shared back
     * command.
     */
    public FriendScreen() {
        super(true);
        this.title = "MESSAGE";
        this.rightCommand = DeviceInfo.backCommand;
        this.menuCommand = new MenuItem2(100, Strings.get(275), this);
        this.leftCommand = this.menuCommand;
        this.rejectCommand = new MenuItem2(78, Strings.get(101), this);
        DeviceInfo.resetKeys();
    }

    @Override
    public final void buildLayout(int width, boolean ignore) {
        super.buildLayout(width, ignore);
        FriendScreen screen = this;
        int friendCount = friends.size();
        int requestCount = requests.size();
        int groupCount = groups.size();
        // -1 means no non-empty tab has been found yet; later checks only take a tab while it is
        // still -1.
        int selectedTab = -1;

        // A new TabPanel is made on every call, as tall as the screen less the footer.
        screen.tabs = new TabPanel(0, 0, screen.content.width,
                Navigator.height - Layout.footerHeight);
        screen.tabs.tabBar.autoSize = true;
        screen.content.addItem(screen.tabs, false);
        if (screen.friendList == null) {
            // The list starts one header height down and is two header heights shorter than the
            // screen.
            screen.friendList = new ItemContainer(0, Layout.headerHeight,
                    screen.content.width,
                    Navigator.height - 2 * Layout.headerHeight);
            screen.friendList.scrollable = true;
        }
        // An empty vector gets a centred placeholder label at list index 0 with no matching entry.
        // Selection handlers therefore also check index < size.
        if (FriendScreen.friends.isEmpty()) {
            TextLabel emptyFriendLabel;
            // HCENTER | TOP
            (emptyFriendLabel = new TextLabel(Strings.get(307))).anchor = 17;
            screen.friendList.addItem(emptyFriendLabel);
        } else {
            selectedTab = 0;
        }

        for (int i = 0; i < friendCount; ++i) {
            FriendEntry friend = (FriendEntry) friends.elementAt(i);
            ItemCell cell = new ItemCell(friend, 0, 0,
                    Navigator.width, 40);
            // Each tab gives its cells a different id (3, 5, 8), but invoke sends all three to
            // viewSelectedItem.
            cell.clickAction = new MenuItem2(3, Strings.get(560), screen);
            cell.background = Palette.listBackground;
            cell.focusBackground = Palette.listBackground;
            cell.drawOffset = cell.defaultOffset;
            screen.friendList.addItem(cell, false);
        }
        if (screen.requestList == null) {
            screen.requestList = new ItemContainer(0, Layout.headerHeight,
                    screen.content.width,
                    Navigator.height - 2 * Layout.headerHeight);
            screen.requestList.scrollable = true;
        }
        if (FriendScreen.requests.isEmpty()) {
            TextLabel emptyLabel;
            (emptyLabel = new TextLabel(Strings.get(307))).anchor = 17;
            screen.requestList.addItem(emptyLabel);
        } else if (selectedTab == -1) {
            selectedTab = 1;
        }

        for (int i = 0; i < requestCount; ++i) {
            FriendEntry request = (FriendEntry) requests.elementAt(i);
            ItemCell requestCell = new ItemCell(request, 0, 0,
                    Navigator.width, 40);
            requestCell.clickAction = new MenuItem2(5, Strings.get(560), screen);
            requestCell.background = Palette.listBackground;
            requestCell.focusBackground = Palette.listBackground;
            requestCell.drawOffset = requestCell.defaultOffset;
            screen.requestList.addItem(requestCell, false);
        }
        if (screen.groupList == null) {
            screen.groupList = new ItemContainer(0, Layout.headerHeight,
                    screen.content.width,
                    Navigator.height - 2 * Layout.headerHeight);
            screen.groupList.scrollable = true;
        }
        if (FriendScreen.groups.isEmpty()) {
            TextLabel groupLabel;
            (groupLabel = new TextLabel(Strings.get(307))).anchor = 17;
            screen.groupList.addItem(groupLabel);
        } else if (selectedTab == -1) {
            selectedTab = 2;
        }

        for (int i = 0; i < groupCount; ++i) {
            FriendEntry groupEntry = (FriendEntry) groups.elementAt(i);
            ItemCell groupCell = new ItemCell(groupEntry, 0, 0,
                    Navigator.width, 40);
            groupCell.clickAction = new MenuItem2(8, Strings.get(560), screen);
            groupCell.background = Palette.listBackground;
            groupCell.focusBackground = Palette.listBackground;
            groupCell.drawOffset = groupCell.defaultOffset;
            screen.groupList.addItem(groupCell, false);
        }
        screen.friendList.itemSpacing = Layout.listSpacing;
        screen.friendList.setLayoutMode(1);
        screen.requestList.itemSpacing = Layout.listSpacing;
        screen.requestList.setLayoutMode(1);
        screen.groupList.itemSpacing = Layout.listSpacing;
        screen.groupList.setLayoutMode(1);
        screen.tabs.addTab(Strings.get(159), screen.friendList);
        // The order of tabs gives indexes 0, 1 and 2; clear-all (id 1) picks its vector by
        // getActiveTab using that same order.
        screen.tabs.addTab("Admin", screen.requestList);
        screen.tabs.addTab(Strings.get(391), screen.groupList);
        screen.tabs.tabListener = new SelectHandler(screen);
        if (selectedTab != -1) {
            screen.tabs.selectTab(selectedTab);
        } else {
            screen.tabs.showTab(0);
        }
    }

    /**
     * Checks friends, then requests, then groups, and opens the first list whose selection maps to
     * a vector entry. It marks that entry read and remembers its index for a later reply, accept
     * or reject. If no list has a valid selection, it does nothing.
     */
    private void viewSelectedItem() {
        FriendEntry entry;
        if (friendList.findSelectedIndex() != -1
                && friendList.findSelectedIndex() < friends.size()) {
            friendIndex = friendList.findSelectedIndex();
            (entry = (FriendEntry) friends.elementAt(
                    friendList.findSelectedIndex())).read = true;
            // Only kind-2 friend entries offer a reply.
            if (entry.kind == 2) {
                this.replyCommand = new MenuItem2(6, Strings.get(15), this);
            } else {
                this.replyCommand = null;
            }
            Alerts.show(entry.text, this.replyCommand, null, DeviceInfo.closeCommand);

        } else {
            if (requestList.findSelectedIndex() != -1
                    && requestList.findSelectedIndex() < requests.size()) {
                // Request entries get a text popup with only a close button.
                requestIndex = requestList.findSelectedIndex();
                (entry = (FriendEntry) requests.elementAt(
                        requestList.findSelectedIndex())).read = true;
                Alerts.show(entry.text, null, null,
                        DeviceInfo.closeCommand);
            } else if (groupList.findSelectedIndex() != -1
                    && groupList.findSelectedIndex() < groups.size()) {
                groupIndex = groupList.findSelectedIndex();
                entry = (FriendEntry) groups
                        .elementAt(groupList.findSelectedIndex());
                // Stored before the popup opens, so that accept or reject can answer it
                // afterwards.
                groupId = entry.id;
                entry.read = true;
                // Kind 1 shows the text with accept and reject, kind 5 shows an add-friend prompt
                // built from the entry's name, and any other kind shows the plain text.
                switch (entry.kind) {
                case 1:
                    this.acceptCommand = new MenuItem2(77,
                            Strings.get(4), this);
                    this.rejectCommand = new MenuItem2(78,
                            Strings.get(101), this);
                    if (entry != null) {
                        Alerts.show(entry.text,
                                this.acceptCommand, null,
                                this.rejectCommand);
                    }
                    break;
                case 5:
                    // The add button holds entry.id as an Integer tag; case 101 unboxes it as the
                    // account id.
                    Alerts.show(Strings.get(9) + " "
                            + entry.name + " "
                            + Strings.get(221),
                            new MenuItem2(new Integer(
                                    entry.id), 101,
                                    Strings.get(580), this),
                            null, this.rejectCommand);
                    break;
                default:
                    Alerts.show(entry.text, null, null,
                            DeviceInfo.closeCommand);
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Removes the selected entry from each list whose selection maps to a vector entry. Vector and
     * container are removed at the same index, so they stay paired. More than one tab can lose an
     * entry in a single call, and placeholder labels are left alone because of the index < size
     * check.
     */
    private void deleteSelected() {
        int f1 = friendList.findSelectedIndex();
        int f2 = requestList.findSelectedIndex();
        int f3 = groupList.findSelectedIndex();
        if (f1 >= 0 && f1 < FriendScreen.friends.size()) {
            FriendScreen.friends.removeElementAt(f1);
            friendList.removeItem(friendList.getItem(f1));
        }
        if (f2 >= 0 && f2 < FriendScreen.requests.size()) {
            FriendScreen.requests.removeElementAt(f2);
            requestList.removeItem(requestList.getItem(f2));
        }
        if (f3 >= 0 && f3 < FriendScreen.groups.size()) {
            FriendScreen.groups.removeElementAt(f3);
            groupList.removeItem(groupList.getItem(f3));
        }
    }

    /**
     * Opens a text input titled with the entry's name; its confirm command has id 103 and holds
     * the entry as its tag, so case 103 knows whom to reply to.
     */
    private void promptMessage(FriendEntry entry) {
        DeviceInfo.showInput(
                Strings.get(441) + " " + entry.name + ":",
                new MenuItem2(entry,
                        103, Strings.get(337), this),
                DeviceInfo.closeCommand, 0, true);
    }

    @Override
    public final void invoke(Object msg) {
        // msg is an Object array whose first element is the MenuItem2 that fired; only item.id and
        // item.tag are used.
        Object[] array = (Object[]) msg;
        MenuItem2 item = (MenuItem2) array[0];
        // The label lets reply (case 6) leave when no index is remembered.
        block: {
            switch (item.id) {
            case 0:
                this.deleteSelected();
                break;
            case 1: {
                FriendScreen screen = this;
                // Clears the vector and the container of the active tab only.
                int f1 = this.tabs.getActiveTab();
                if (f1 == 0) {
                    FriendScreen.friends.removeAllElements();
                    screen.friendList.clearItems();
                } else if (f1 == 1) {
                    FriendScreen.requests.removeAllElements();
                    screen.requestList.clearItems();
                } else if (f1 == 2) {
                    FriendScreen.groups.removeAllElements();
                    screen.groupList.clearItems();
                }
                break;
            }
            case 3:
                this.viewSelectedItem();
                break;
            case 5:
                this.viewSelectedItem();
                break;
            case 6:
                // Replies to the first remembered index in the order friends, requests, groups,
                // then sets it to -1 so a later reply needs a new view.
                if (friendIndex != -1) {
                    this.promptMessage(
                            (FriendEntry) friends
                                    .elementAt(friendIndex));
                    friendIndex = -1;
                } else if (requestIndex != -1) {
                    this.promptMessage(
                            (FriendEntry) requests
                                    .elementAt(requestIndex));
                    requestIndex = -1;
                } else {
                    if (groupIndex == -1) {
                        break block;
                    }
                    this.promptMessage(
                            (FriendEntry) groups
                                    .elementAt(groupIndex));
                    this.groupIndex = -1;
                }
                break;
            case 8:
                this.viewSelectedItem();
                break;
            case 9: {
                FriendScreen screen = this;
                // Two-field form; its confirm (id 102) sends field 0 as the target and field 1 as
                // the message.
                String[] sa = {
                        Strings.get(441) + ": ",
                        Strings.get(276) + ":" };
                int[] ia = { 0, 0 };
                DeviceInfo.showForm(Strings.get(438),
                        sa, ia, new MenuItem2(102,
                                Strings.get(337), screen),
                        DeviceInfo.closeCommand);
                break;
            }
            case 10: {
                FriendScreen screen = this;
                // Two-field form; its confirm (id 24) reads field 0 as a name and field 1 as the
                // body.
                String[] sa = { Strings.get(516),
                        Strings.get(276) + ":" };
                int[] ia = { 0, 0 };
                DeviceInfo.showForm(Strings.get(9), sa, ia,
                        new MenuItem2(24,
                                Strings.get(337), screen),
                        DeviceInfo.closeCommand);
                break;
            }
            case 15:
                break;
            case 16:
                break;
            case 17:
                break;
            case 24: {
                MessageBox box = (MessageBox) Screen.dialog;
                String target = box.getItemText(0).trim();
                // A blank name after trimming leaves the dialog open and sends nothing; otherwise
                // a waiting indicator shows and the dialog hides before the request goes out.
                if (!"".equals(target)) {
                    DeviceInfo.showWaiting();
                    box.hide();
                    String body = box.getItemText(1).trim();
                    GameNet.addFriendByName(target, body);
                }
                break;
            }
            case 77:
                // The popup closes, the answer goes out for groupId, and deleteSelected then
                // removes the entry still selected in the list.
                this.closePopup();
                GameNet.answerRequest(groupId, true);
                this.deleteSelected();
                break;
            case 78:
                this.closePopup();
                GameNet.answerRequest(groupId, false);
                this.deleteSelected();
                break;
            case 100: {
                FriendScreen screen = this;
                // Builds four new menu commands on every open, with ids 0 (remove), 1 (clear all),
                // 10 (add-friend form) and 9 (message form).
                Vector v = new Vector();
                screen.cmdRemove = new MenuItem2(0,
                        Strings.get(95), screen);
                screen.cmdClearAll = new MenuItem2(1,
                        Strings.get(94), screen);
                screen.cmdAddFriend = new MenuItem2(10,
                        Strings.get(270), screen);
                screen.cmdNewMessage = new MenuItem2(9,
                        Strings.get(438), screen);
                v.addElement(screen.cmdRemove);
                v.addElement(screen.cmdClearAll);
                v.addElement(screen.cmdAddFriend);
                v.addElement(screen.cmdNewMessage);
                screen.showMenu(v, 0);
                break;
            }
            case 101: {
                // The Integer tag was set by the kind-5 popup in viewSelectedItem.
                int accountId = ((Integer) item.tag)
                        .intValue();
                this.closePopup();
                GameNet.addFriend(accountId,
                        "Kết bạn với mình nhé");
                break;
            }
            case 102: {
                MessageBox box = (MessageBox) Screen.dialog;
                // Unlike case 24, both fields are sent untrimmed and even when empty.
                String target = box.getItemText(0);
                String message = box.getItemText(1);
                GameNet.sendMessage(target, message);
                // Closes the popup of whatever screen is current, not necessarily this one.
                Screen screen = Navigator.getCurrent();
                screen.closePopup();
                break;
            }
            case 103: {
                FriendEntry friend = (FriendEntry) item.tag;
                MessageBox box = (MessageBox) Screen.dialog;
                String reply = box.textView.getText();
                // An empty reply sends nothing; in both cases this branch does not close the
                // dialog.
                if (reply.length() != 0) {
                    GameNet.replyMessage(friend.id, reply);
                    // Marks the entry replied and shows a toast once the reply is sent.
                    friend.replied = true;
                    DeviceInfo.showToast(Strings.get(445),
                            true);
                }
                break;
            }
            }
        }
    }

    /**
     * Replaces all three vectors with empty ones; the static initializer runs it, and it must run
     * again after clears before the next buildLayout.
     */
    public static void cinitclone() {
        FriendScreen.friends = new Vector();
        FriendScreen.requests = new Vector();
        FriendScreen.groups = new Vector();
    }

    /**
     * Drops all four static fields to null; buildLayout calls size() on the vectors, so cinitclone
     * must run before this screen is laid out again.
     */
    public static void clears() {
        FriendScreen.friends = null;
        FriendScreen.requests = null;
        FriendScreen.groups = null;
        FriendScreen.selectedFlags = null;
    }

}
