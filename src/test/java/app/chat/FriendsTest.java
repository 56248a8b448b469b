/*
 * Runs the friend screen, the message inbox, profiles, user lists and mode 3 against the running
 * app through AppHarness. Each test logs in, then either pushes server packets written as text or
 * drives menu items and keys, and waits until the screens or static vectors change. The friends
 * helper empties the three static FriendScreen vectors before each use, because they outlive a
 * single test and would skew the size assertions. text and hasFriend read private state by
 * reflection: the wrapped lines of a TextBox and the static friends list of the StandInServer
 * class.
 */
package app.chat;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

/** Friends and messages (FriendScreen, type 20, 44), profiles and user lists (93, 121), mode 3. */
public class FriendsTest {

    /** Logs in and opens the friend screen from the home menu with the given lists pushed (type 20). */
    private static FriendScreen friends(String entries) throws Exception {
        AppHarness.login("alice");
        // The vectors are static, so entries left by an earlier test would still be counted here
        // unless they are removed first.
        FriendScreen.friends.removeAllElements();
        FriendScreen.requests.removeAllElements();
        FriendScreen.groups.removeAllElements();
        // With null the screen is opened through the home menu item of type 20; otherwise the
        // pushed type 20 packet itself brings the screen up with those entries.
        if (entries == null) {
            ((GameController) Navigator.activeScreen).invoke(new Object[] { new MenuItem2(20, "", null) });
        } else {
            AppHarness.push(entries);
        }
        // Waiting before the cast keeps it from failing while the home screen is still the active
        // one.
        AppHarness.waitFor("the friend screen", () -> Navigator.activeScreen instanceof FriendScreen);
        return (FriendScreen) Navigator.activeScreen;
    }

    /**
     * Joins the private lines array of the box with single spaces and none after the last line, so
     * a box wrapped as "Hello" and "alice" reads back as "Hello alice".
     */
    private static String text(Alerts box) throws Exception {
        Field f = TextBox.class.getDeclaredField("lines");
        f.setAccessible(true);
        StringBuffer b = new StringBuffer();
        String[] lines = (String[]) f.get(box);
        for (int i = 0; i < lines.length; i++) {
            b.append(lines[i]).append(i + 1 < lines.length ? " " : "");
        }
        return b.toString();
    }

    /**
     * Values go into the fields by position, so callers list them in the order of the box's
     * fields, and any fields past the given values keep their text; key -6 then submits the box.
     */
    private static void form(String... values) throws Exception {
        MessageBox box = (MessageBox) Screen.dialog;
        for (int i = 0; i < values.length; i++) {
            box.fields[i].setText(values[i]);
        }
        AppHarness.key(-6);
    }

    /** alice's friend records in the stand-in (what it was sent by 121/6, 9 and 17). */
    private static boolean hasFriend(int id, String text) throws Exception {
        // A record matches when slot 0 is alice, slot 1 is the id as text and slot 3 starts with
        // the given text, so an empty text matches any slot 3, as the confirm-box test relies on.
        Field f = Class.forName("StandInServer").getDeclaredField("friends");
        f.setAccessible(true);
        for (Object o : (List) f.get(null)) {
            String[] g = (String[]) o;
            if (g[0].equals("alice") && g[1].equals("" + id) && g[3].startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * lastElement throws on an empty vector, so the wait conditions below check the size before
     * they call this.
     */
    private static FriendEntry last(java.util.Vector v) {
        return (FriendEntry) v.lastElement();
    }

    @Test
    public void typeTwentyFillsTheTabsByKindWithPlaceholdersForEmptyTabs() throws Exception {
        // The assertions below expect these three entries to split into two friends, with dan
        // last, no requests and one group.
        FriendScreen fs = friends("20 b:3 i:7 u:bob u:Hi b:2 i:8 u:carol u:Join%20us b:1 i:9 u:dan u:Hey b:3");
        assertEquals(2, FriendScreen.friends.size());
        assertEquals(0, FriendScreen.requests.size());
        assertEquals(1, FriendScreen.groups.size());
        assertEquals("dan", last(FriendScreen.friends).name);
        assertEquals(0, fs.tabs.getActiveTab());
        assertEquals(2, fs.tabs.getTab(0).items.size());
        // An empty tab is not left bare: it holds a single TextLabel placeholder, so its item
        // count is 1 while the requests vector is empty.
        assertTrue(fs.tabs.getTab(1).getItem(0) instanceof TextLabel);
        assertEquals(1, fs.tabs.getTab(1).items.size());
        // the tabs fit the body under the title bar: the tab bar is not scrolled away
        assertEquals(0, fs.content.scrollY);
        // Going home and choosing item 20 again rebuilds the first tab from the kept static
        // vectors, so its two items are still there.
        AppHarness.home();
        ((GameController) Navigator.activeScreen).invoke(new Object[] { new MenuItem2(20, "", null) });
        assertEquals(2, ((FriendScreen) Navigator.activeScreen).tabs.getTab(0).items.size());
    }

    @Test
    public void viewingAFriendMessageAndReplyingSendsToItsId() throws Exception {
        friends("20 b:1 i:1 u:echo u:Hello%20alice b:2");
        // Key -5 opens the selected friend entry, whose message shows in a dialog.
        AppHarness.key(-5);
        assertEquals("Hello alice", text(Screen.dialog));
        AppHarness.key(-6); // reply (6) -> prompt
        // The title is private, so it is read by reflection to check that the reply is addressed
        // to echo by name.
        Field title = MessageBox.class.getDeclaredField("title");
        title.setAccessible(true);
        assertEquals("To echo:", title.get(Screen.dialog));
        ((MessageBox) Screen.dialog).textView.setText("back to you");
        AppHarness.key(-6); // send (103) -> type 20 to id 1; the echo user answers with type 20
        // The echoed reply arrives as a second friend entry, so the wait needs both the size and
        // the text of the newest entry.
        AppHarness.waitFor("the echoed reply", () -> FriendScreen.friends.size() == 2
                && "back to you".equals(last(FriendScreen.friends).text));
        // Sending the reply flags the entry it answered as replied.
        assertTrue(((FriendEntry) FriendScreen.friends.elementAt(0)).replied);
    }

    @Test
    public void newMessageIsSentByNickName() throws Exception {
        FriendScreen fs = friends(null);
        // Menu item 9 opens the new-message form, which takes the nick first and then the text.
        fs.invoke(new Object[] { new MenuItem2(9, "", fs) });
        form("echo", "ping");
        AppHarness.waitFor("the echo's message", () -> FriendScreen.friends.size() == 1
                && "ping".equals(last(FriendScreen.friends).text) && last(FriendScreen.friends).kind == 2);
    }

    @Test
    public void addFriendByNameIgnoresABlankNameAndOfferAddsById() throws Exception {
        FriendScreen fs = friends(null);
        fs.invoke(new Object[] { new MenuItem2(10, "", fs) });
        MessageBox box = (MessageBox) Screen.dialog;
        // A name of only spaces is refused: the same box stays open, so nothing was sent.
        form("  ", "x");
        assertSame(box, Screen.dialog);
        form("echo", "be my friend");
        // the echo user offers the friendship back: a kind 5 entry in the groups tab
        AppHarness.waitFor("the offer", () -> FriendScreen.groups.size() == 1 && last(FriendScreen.groups).kind == 5);
        fs = (FriendScreen) Navigator.activeScreen;
        // Tab 2 is the groups tab, where the offer of kind 5 was put.
        fs.tabs.selectTab(2);
        AppHarness.key(-5);
        assertEquals(101, Screen.dialog.leftItem.id);
        assertEquals(78, Screen.dialog.rightItem.id);
        AppHarness.key(-6); // yes (101) -> 121/6 with the entry's id
        // The offer's id 1 goes out with the answer, so the server's records gain a friend of
        // alice with that id.
        AppHarness.waitFor("the stand-in's friend record", () -> hasFriend(1, "K"));
        fs.invoke(new Object[] { new MenuItem2(10, "", fs) });
        form("zed", "hi"); // no one to offer it back: only the answer 121/9 ends the wait
        AppHarness.waitFor("the waiting box closed by the answer", () -> Screen.dialog == null);
    }

    @Test
    public void acceptAndRejectAnswerTheInviteAndDropIt() throws Exception {
        FriendScreen fs = friends("20 b:2 i:1 u:echo u:Join%20A b:1 i:1 u:echo u:Join%20B b:1");
        // Both invites come from id 1, and accepting must drop only the selected first one.
        fs.tabs.selectTab(2);
        AppHarness.key(-5);
        AppHarness.key(-6); // accept (77) -> 121/17 true: the stand-in keeps the friend
        // The accepted invite leaves the vector and the tab together, so Join B is the one left.
        assertEquals(1, FriendScreen.groups.size());
        assertEquals(1, fs.tabs.getTab(2).items.size());
        assertEquals("Join B", last(FriendScreen.groups).text);
        AppHarness.key(-5);
        AppHarness.key(-7); // reject (78)
        assertEquals(0, FriendScreen.groups.size());
        assertEquals(0, fs.tabs.getTab(2).items.size());
    }

    @Test
    public void deleteAndClearKeepVectorAndListInStep() throws Exception {
        FriendScreen fs = friends("20 b:3 i:7 u:a u:1 b:2 i:8 u:b u:2 b:2 i:9 u:c u:3 b:0");
        // Key -2 moves the selection to the second entry, so item 0 deletes b and leaves a.
        AppHarness.key(-2);
        fs.invoke(new Object[] { new MenuItem2(0, "", fs) });
        assertEquals(1, FriendScreen.friends.size());
        assertEquals("a", last(FriendScreen.friends).name);
        assertEquals(1, fs.tabs.getTab(0).items.size());
        fs.tabs.selectTab(1);
        // Item 1 clears only the current tab, the requests one, so the friend kept above is
        // untouched.
        fs.invoke(new Object[] { new MenuItem2(1, "", fs) });
        assertEquals(0, FriendScreen.requests.size());
        assertEquals(0, fs.tabs.getTab(1).items.size());
        assertEquals(1, FriendScreen.friends.size());
    }

    @Test
    public void messagesInboxListsSenderTitleAndBody() throws Exception {
        AppHarness.login("alice");
        ((GameController) Navigator.activeScreen).invoke(new Object[] { new MenuItem2(22, "", null) });
        AppHarness.waitFor("the inbox", () -> "MESSAGES".equals(Navigator.activeScreen.screenName));
        // Each inbox line joins the sender and the message title with a colon.
        assertEquals("server: Welcome", ((MenuItem2) ((ItemCell) Navigator.activeScreen.content.getItem(0)).entry).label);
        AppHarness.key(-5);
        // The opened message shows the title first and then its body.
        assertTrue(text(Screen.dialog).startsWith("Welcome Hello alice"));
        // The dialog is hidden so that a later test does not find it still open.
        Screen.dialog.hide();
    }

    @Test
    public void serverNoticesGoThroughTheMessenger() throws Exception {
        AppHarness.login("alice");
        // A type 73 packet shows its text as a dialog.
        AppHarness.push("73 b:1 u:Notice u:Tonight");
        AppHarness.waitFor("the notice", () -> Screen.dialog != null && text(Screen.dialog).startsWith("Notice"));
        Screen.dialog.hide();
    }

    @Test
    public void ownProfileIsEditedAndOthersOfferAddFriend() throws Exception {
        AppHarness.login("alice");
        // The profile's user id is the player's own, which makes it the own profile, edited in
        // ownerMode 0.
        int me = DeviceInfo.board.id;
        AppHarness.push("93 b:2 b:6 b:1 i:3 i:" + me + " u:Motto u:City u: i:1 i:2 i:3 i:4 i:5 u: u: u:");
        AppHarness.waitFor("the own profile", () -> Navigator.activeScreen instanceof ProfileScreen && ProfileScreen.ownerMode == 0);
        assertEquals("City", ChatScreen.profile.city);
        // Key -6 on the own profile opens the signature form that form fills and submits.
        AppHarness.key(-6);
        form("my sig");
        // saved with the own full profile (93/2/2 asked by name): name alice, gender 0, year 1990
        AppHarness.sent("93 len=47 02030005616c6963650007c6");
        AppHarness.waitFor("the saved notice", () -> Screen.dialog != null && text(Screen.dialog).equals("Profile saved"));
        // A profile with another id, 4242, opens in ownerMode 1 and leaves the own profile stored
        // in ChatScreen untouched.
        AppHarness.push("93 b:2 b:2 b:1 i:1 i:4242 u:zed u:M u:S b:1 s:1990 u: u: u: u: i:-1");
        AppHarness.waitFor("another profile", () -> ProfileScreen.ownerMode == 1 && ((ProfileScreen) Navigator.activeScreen).profile.userId == 4242);
        assertEquals("my sig", ChatScreen.profile.signature);
        // A profile that is not the player's own gets the add-friend command, of id 1, on its left
        // key.
        assertEquals(1, Navigator.activeScreen.leftCommand.id);
        AppHarness.push("93 b:4 b:0 b:1 i:1 u:first i:2 u:second");
        AppHarness.waitFor("the top list", () -> TopList.entries.size() == 2);
        // The dialog is dropped directly so that no open box is left for the next test.
        Screen.dialog = null;
    }

    @Test
    public void userListsRouteByKindIntoTheListScreen() throws Exception {
        AppHarness.login("alice");
        // A list of kind 1 titled Members puts the list screen into search mode.
        AppHarness.push("93 b:3 b:1 i:5 u:Members b:0 b:1 i:1 u:echo i:1 u: i:2 i:0 u: u: i:0 i:0 i:0 z:true");
        AppHarness.waitFor("the user list", () -> Navigator.activeScreen instanceof ChatScreen
                && "Members".equals(Navigator.activeScreen.title) && ChatScreen.listMode == ChatScreen.modeSearch);
        ChatScreen list = (ChatScreen) Navigator.activeScreen;
        assertEquals(1, list.content.items.size());
        AppHarness.push("93 b:3 b:4 b:1 i:1 i:0 u: i:1 u:echo i:1 u: z:true i:1 u: i:7 u:gil i:1 u: z:false");
        AppHarness.waitFor("page 1", () -> list.content.items.size() == 2);
        int me = DeviceInfo.board.id;
        // A list that reports 3 pages ends with a "< 1/3 >" label, which the waits below read.
        AppHarness.push("121 b:1 z:true i:" + me + " i:3 i:1 u:echo u: i:3 u: z:false");
        AppHarness.waitFor("a list of 3 pages", () -> "< 1/3 >".equals(((TextLabel) list.content.items.lastElement()).text));
        AppHarness.key(-4); // right: the next page (93/3/4 of the list's id)
        AppHarness.waitFor("page 2", () -> "< 2/3 >".equals(((TextLabel) list.content.items.lastElement()).text));
        // A list of sub 2 switches the screen to the recent-users mode.
        AppHarness.push("121 b:2 z:true i:1 u:echo u: i:3");
        AppHarness.waitFor("recent users", () -> ChatScreen.listMode == ChatScreen.modeRecent && list.content.items.size() == 1);
        // Sub 14 fills the same list screen with friend users, two of them here.
        AppHarness.push("121 b:14 z:true i:1 u:echo u: i:3 i:0 i:0 i:9 u:ivy u: i:1 i:0 i:0");
        AppHarness.waitFor("friend users", () -> list.content.items.size() == 2);
        AppHarness.key(-5); // choosing a user asks for the profile by id (93/2/6)
        AppHarness.waitFor("the profile", () -> ((ProfileScreen) Navigator.activeScreen).profile.userId == 1);
        // The profile opens on its info tab, index 0.
        assertEquals(0, ((TabPanel) Navigator.activeScreen.content.items.elementAt(0)).getActiveTab()); // its info, not Top
    }

    @Test
    public void confirmBoxOfSubSixteenSendsTheAnswer() throws Exception {
        AppHarness.login("alice");
        // Sub 16 of type 121 shows a confirm box carrying id 77 and the text Room A.
        AppHarness.push("121 b:16 i:77 u:Room%20A");
        AppHarness.waitFor("the confirm box", () -> Screen.dialog instanceof TextBox && text(Screen.dialog).startsWith("Room A"));
        AppHarness.key(-5); // yes: ConfirmAction closes the box and sends 121/17 true
        // The yes answer is recorded against id 77; the empty prefix accepts any record text.
        AppHarness.waitFor("the stand-in's record of the answer", () -> hasFriend(77, ""));
        assertNull(Screen.dialog);
    }

    @Test
    public void modeThreeInstallsItsHandlerAndLeavingClosesTheManager() throws Exception {
        AppHarness.login("alice");
        // Entering mode 3 installs a MessageHandler whose delegate handles the chat packets.
        ServerActions.enterMode(3);
        AppHarness.waitFor("the room list its ping brings", () -> Screen.popup != null); // not in a later test
        MessageHandler handler = (MessageHandler) GameNet.session.handler;
        assertTrue(handler.delegate instanceof NetMessageHandler);
        ProfileManager manager = ProfileManager.getInstance();
        // Going home ends mode 3: a new ProfileManager is made on the next getInstance, and the
        // handler state returns to 0.
        AppHarness.home();
        assertNotSame(manager, ProfileManager.getInstance());
        assertEquals(0, MessageHandler.state);
    }
}
