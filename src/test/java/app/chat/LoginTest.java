package app.chat;

import static org.junit.Assert.*;

import org.junit.Test;

public class LoginTest {

    @Test
    public void serverListIsFetchedAndParsed() throws Exception {
        AppHarness.start();
        ChatMessage first = (ChatMessage) GameNet.serverList.elementAt(0);
        assertEquals("127.0.0.1", first.message);
        assertEquals(AppHarness.gamePort, first.kind);
    }

    @Test
    public void serverPushedListReplacesTheOldOne() throws Exception {
        AppHarness.login("alice");
        AppHarness.push("64 i:1 u:Pushed u:127.0.0.1 i:" + AppHarness.gamePort + " i:0 i:0");
        AppHarness.waitFor("the pushed server list", () -> GameNet.serverList.size() == 1
                && "Pushed".equals(((ChatMessage) GameNet.serverList.elementAt(0)).sender));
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
        login.show(0);
        login.invoke(new Object[] { new MenuItem2(1, "", login), login });
        MessageBox box = (MessageBox) Screen.dialog;
        box.fields[0].setText("   ");
        login.invoke(new Object[] { new MenuItem2(11, "", login), box });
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
        GameController.setOption(GameController.options, GameController.rememberIndex, true);
        ServerActions.clearSession();
        assertEquals("alice", Rect.get("nick"));
        GameController.cinitclone();
        assertEquals("alice", GameController.nick);

        new LogoutAction((GameController) Navigator.activeScreen).invoke(null);
        AppHarness.waitFor("the login screen", () -> "LOGIN".equals(Navigator.activeScreen.screenName));
        assertFalse(GameNet.isConnected());
        assertFalse(GameController.loggedIn);
    }
}
