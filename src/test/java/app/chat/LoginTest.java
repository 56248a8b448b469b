/*
 * Checks the login flow through AppHarness: fetching and parsing the server list, a pushed list
 * replacing it at the next login, refusing a blank nick, showing a type 4 warning, remembering the
 * nick and logging out. The pushed-list test parses a list that points back at the local game port
 * before it ends, so later logins reach the test server again.
 */
package app.chat;

import static org.junit.Assert.*;

import org.junit.Test;

public class LoginTest {

    @Test
    public void serverListIsFetchedAndParsed() throws Exception {
        AppHarness.start();
        ChatMessage first = (ChatMessage) GameNet.serverList.elementAt(0);
        // A parsed entry keeps the host in message and the port in kind.
        assertEquals("127.0.0.1", first.message);
        assertEquals(AppHarness.gamePort, first.kind);
    }

    @Test
    public void serverPushedListReplacesTheOldOneAtTheNextLogin() throws Exception {
        AppHarness.login("alice");
        AppHarness.push("64 i:1 u:Pushed u:127.0.0.1 i:1 i:0 i:0"); // port 1: nothing listens
        AppHarness.waitFor("the pushed server list", () -> GameNet.serverList.size() == 1
                && "Pushed".equals(((ChatMessage) GameNet.serverList.elementAt(0)).sender));
        GameNet.logout(); // the live connection was not moved (no 64 asked: its answer would bring the stand-in's list back)
        assertEquals("LOGIN", Navigator.activeScreen.screenName);
        GameNet.connected = false; // no confirmed connection: a failed one asks to reconnect
        GameController login = (GameController) Navigator.activeScreen;
        // Item 1 opens the login form and item 11 submits it with the box passed along.
        login.invoke(new Object[] { new MenuItem2(1, "", login), login });
        login.invoke(new Object[] { new MenuItem2(11, "", login), Screen.dialog });
        AppHarness.waitFor("the retry box (Yes is item 1)", () -> Screen.dialog != null && Screen.dialog.leftItem.id == 1);
        // A list pointing at the local game port is parsed again so that later logins still
        // connect.
        GameNet.parseServerList("Stand-in|127.0.0.1:" + AppHarness.gamePort);
        AppHarness.key(-7); // one Cancel: the waiting box is gone too
        assertNull(Screen.dialog);
    }

    @Test
    public void loginShowsHomeWithTheNickTheServerSentBack() throws Exception {
        AppHarness.login("alice");
        assertEquals("alice", DeviceInfo.board.name);
        assertTrue(GameNet.isConnected());
    }

    @Test
    public void emptyNickIsRefusedAndTheFormStaysOpen() throws Exception {
        AppHarness.start();
        GameController login = new GameController();
        // A fresh login screen is shown so that the form is opened from a known state.
        login.show(0);
        login.invoke(new Object[] { new MenuItem2(1, "", login), login });
        MessageBox box = (MessageBox) Screen.dialog;
        box.fields[0].setText("   ");
        login.invoke(new Object[] { new MenuItem2(11, "", login), box });
        // A nick of only spaces leaves the same box open.
        assertSame(box, Screen.dialog);
        box.hide();
    }

    @Test
    public void warningOfTypeFourIsShown() throws Exception {
        AppHarness.login("alice");
        AppHarness.push("4 u:Server%20closing%20soon");
        AppHarness.waitFor("the warning box", () -> Screen.dialog instanceof TextBox);
        Screen.dialog.hide();
    }

    @Test
    public void rememberedLoginIsStoredAndLogoutReturnsToLogin() throws Exception {
        AppHarness.login("alice");
        // With the remember option on, clearing the session stores the nick, which Rect.get then
        // reads back.
        GameController.setOption(GameController.options, GameController.rememberIndex, true);
        ServerActions.clearSession();
        assertEquals("alice", Rect.get("nick"));
        // Rerunning the static set-up reloads the stored nick into GameController.nick.
        GameController.cinitclone();
        assertEquals("alice", GameController.nick);

        new LogoutAction((GameController) Navigator.activeScreen).invoke(null);
        AppHarness.waitFor("the login screen", () -> "LOGIN".equals(Navigator.activeScreen.screenName));
        assertFalse(GameNet.isConnected());
        assertFalse(GameController.loggedIn);
    }
}
