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
    public void loginShowsHomeWithTheNickTheServerSentBack() throws Exception {
        AppHarness.login("alice");
        assertEquals("alice", DeviceInfo.board.name);
        assertTrue(GameNet.isConnected());
    }
}
