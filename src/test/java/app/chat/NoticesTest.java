/*
 * Server packets pushed through AppHarness drive notices, questions, redirects, music, image
 * downloads and a restart, and each test checks what the client shows, stores or sends back.
 * Dialog text is read from TextBox's private lines field, and shows() pushes a packet, waits for
 * its box, answers it with a key and checks that the box closed. Sent replies are matched against
 * the harness log as type, length and hex bytes, and count() measures how many times a request
 * appears in that log. Each test logs in first, and several test methods end by returning home so
 * that the next one starts from the home screen.
 */
package app.chat;

import static app.chat.AppHarness.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.microedition.media.Player;

import org.junit.Test;

/** Server notices and dialogs, music and downloaded images, pushed from the stand-in. */
public class NoticesTest {


    /** The text box's lines, joined by spaces. */
    static String text() throws Exception {
        // The lines are private, so reflection reads them from whatever dialog is open. This
        // throws a cast error if the dialog is not a TextBox, so callers check instanceof first.
        Field f = TextBox.class.getDeclaredField("lines");
        f.setAccessible(true);
        String[] lines = (String[]) f.get(Screen.dialog);
        StringBuffer b = new StringBuffer();
        // Lines are joined with one space between them and none at either end, so a box wrapped as
        // "Title" and "Body" reads "Title Body".
        for (int i = 0; i < lines.length; i++) b.append(i > 0 ? " " : "").append(lines[i]);
        return b.toString();
    }

    /** Pushes the packet, waits for the text box showing the text, then answers it with the key. */
    static void shows(String packet, String shown, int answer) throws Exception {
        push(packet);
        waitFor(shown, () -> Screen.dialog instanceof TextBox && shown.equals(text()));
        DeviceInfo.hideWaiting(); // the end of a wait closes no notice
        // After hideWaiting the same box must still be open with the same text, so closing it is
        // left to the key press alone.
        assertTrue(shown + " stays", Screen.dialog instanceof TextBox && shown.equals(text()));
        key(answer);
        // A null dialog afterwards shows that the answer key closed the box rather than opening
        // another one.
        assertNull(shown + " closed", Screen.dialog);
    }

    @Test
    public void noticesShowAsDialogsTheUserCloses() throws Exception {
        login("alice");
        shows("4 u:Warning%20four", "Warning four", -7);
        shows("10 u:Ten%20warns", "Ten warns", -7);
        shows("25 u:Alert", "Alert", -7);
        shows("45 b:0 u:Info", "Info", -7);
        shows("45 b:7 u:Title u:Body", "Title Body", -7);
        shows("71 b:0 u:Waiting", "Waiting", -7);
        shows("72 b:1 u:Code%20one", "Code one", -7);
        shows("72 b:2 u:Code%20two", "Code two", -7);
        shows("73 b:1 u:Notice u:Seventy", "Notice Seventy", -7);
        shows("21 b:2 u:Kind%20two", "Kind two", -7);
        // A kind-1 packet with no text falls back to a built-in string from Strings.
        shows("21 b:1", Strings.get(491), -7);
    }

    @Test
    public void answersOfTheQuestionsGoBackToTheServer() throws Exception {
        login("alice");
        shows("45 b:4 i:77 u:Join?", "Join?", -6);
        // The reply echoes sub 4, then id 77 as four bytes (0x4d), then one answer byte: 01 for
        // the -6 key and 00 for the -7 key, as the next pair shows with 78 (0x4e).
        sent("45 len=6 04" + "0000004d" + "01");
        shows("45 b:4 i:78 u:Join%20too?", "Join too?", -7);
        sent("45 len=6 04" + "0000004e" + "00");
        shows("125 b:1 i:55 u:Question u:Sure? b:0", "Question Sure?", -6);
        sent("125 len=6 01" + "00000037" + "01");
        shows("35 u:Send%20SMS? z:true u:123 u:BODY", "Send SMS?", -6);
        // The question's two strings go out under type 57, each as a two-byte length followed by
        // its bytes, which gives len=11 for "123" and "BODY".
        sent("57 len=11 0003313233" + "0004424f4459");
        push("48 u:Visit u:http://example.org/a");
        waitFor("the link box", () -> Screen.dialog instanceof TextBox && Screen.dialog.plain && "Visit".equals(text()));
        key(-6);
        // The address is kept in pendingUrl only after the user accepts the plain box.
        assertEquals("http://example.org/a", Client.pendingUrl);
        assertNull(Screen.dialog);
        push("45 b:2 u:Open u:http://example.org/b");
        // For sub 2 the address is already pending when the box appears, before any key is
        // pressed, so -7 only closes the box.
        waitFor("the second link", () -> "http://example.org/b".equals(Client.pendingUrl) && Screen.dialog != null);
        key(-7);
        assertNull(Screen.dialog);
    }

    @Test
    public void bubblesAndChatLinesGoOnTheCurrentScreen() throws Exception {
        login("alice");
        final Screen home = Navigator.activeScreen;
        int before = home.effects.size();
        push("45 b:5 u:A%20bubble");
        push("45 b:1 u:A%20line");
        // Other effects may already sit on the home screen, so the check starts at the old size
        // and requires both new entries, in order, to be Bubbles.
        waitFor("two bubbles", () -> home.effects.size() >= before + 2
                && home.effects.elementAt(before) instanceof Bubble && home.effects.elementAt(before + 1) instanceof Bubble);
    }

    @Test
    public void redirectAndRetrySignInAgainWithTheToken() throws Exception {
        login("alice");
        String token = GameNet.token;
        push("32 z:true i:0 u:localhost i:" + gamePort);
        waitFor("the move to localhost", () -> "localhost".equals(GameNet.host) && GameNet.isConnected());
        // The sign-in length is two length bytes plus five name bytes plus two length bytes plus
        // the token, so a 10-character token gives len=19.
        sent("35 len=" + (2 + 5 + 2 + token.length()) + " 0005616c696365");
        // the same address only swaps the callback; a refused check (33 false) shows the error and moves back
        push("32 z:true i:0 u:localhost i:" + gamePort);
        push("33 z:false u:127.0.0.1 i:" + gamePort);
        waitFor("the error", () -> Screen.dialog instanceof TextBox && Strings.get(352).equals(text()));
        key(-7);
        // The second sign-in must be sent after the last received 33 packet, which proves the
        // client signed in again once the error was closed.
        waitFor("back at 127.0.0.1, signed in", () -> "127.0.0.1".equals(GameNet.host) && GameNet.isConnected()
                && log.indexOf("<- 35 ", log.lastIndexOf("-> 33 len=16")) >= 0);
        // client info refused (-36 not 1): the retry box; Yes fetches the server list again, then logs in anew
        int fetches = count("<- HTTP GET"), logins = count("<- 1 len=");
        Screen before = Navigator.activeScreen;
        push("-36 b:0");
        waitFor("the retry box", () -> Screen.dialog instanceof TextBox && Strings.get(82).equals(text()));
        key(-6);
        waitFor("a new login ending on HOME", () -> Navigator.activeScreen != before && "HOME".equals(Navigator.activeScreen.screenName)
                && Screen.dialog == null);
        assertTrue(count("<- HTTP GET") > fetches && count("<- 1 len=") > logins && GameNet.isConnected());
    }

    static int count(String what) {
        int n = 0;
        // Searching again from i + 1 counts every occurrence, including overlapping ones.
        for (int i = log.indexOf(what); i >= 0; i = log.indexOf(what, i + 1)) n++;
        return n;
    }

    @Test
    public void musicOfTypeFiftyTwoStartsAMidiPlayer() throws Exception {
        login("alice");
        String midi = "4d546864000000060000000100604d54726b0000000c00903c4060803c4000ff2f00";
        push("52 b:2 i:0 u:song i:34 x:" + midi);
        Field player = MidiPlayer.class.getDeclaredField("player"), instance = MidiPlayer.class.getDeclaredField("instance");
        player.setAccessible(true);
        instance.setAccessible(true); // read, not getInstance(): that would race the packet's own getInstance()
        // The player counts as playing only once it is both present and in the STARTED state.
        Cond playing = () -> instance.get(null) != null && player.get(instance.get(null)) != null
                && ((Player) player.get(instance.get(null))).getState() == Player.STARTED;
        waitFor("a started MIDI player", playing);
        Object first = player.get(instance.get(null));
        push("52 b:2 i:0 u:song i:34 x:" + midi);
        // A different player object proves that a repeated track replaces the player instead of
        // restarting the old one.
        waitFor("a new player for the next track", () -> playing.ok() && player.get(instance.get(null)) != first);
    }

    @Test
    public void imagesOfTypesNinetySixAndTwentyOneReachTheCache() throws Exception {
        login("alice");
        push("96 b:0 b:0 u:5_1 p:1");
        push("96 b:0 b:4 u:42 p:2");
        push("96 b:12 b:4 i:9 p:3");
        push("96 b:16 b:1 i:79 p:4");
        push("21 b:0 i:1 i:2 b:0 b:0 u:6_1 p:5");
        // getIcon returns the shared placeholder for an unknown id, so a real icon is recognised
        // by not being that placeholder.
        waitFor("the images", () -> CellCache.get("5_1", (byte) 0) != null && CellCache.getAvatar(42) != null
                && CellCache.getIcon(9) != CellCache.placeholder && CellCache.getAvatar(79) != null
                && CellCache.get("6_1", (byte) 0) != null);
    }

    @Test
    public void pagesAndIconsAreAskedOnceAndStoredInMapMode() throws Exception {
        login("alice");
        for (int i = 0; i < 3; i++) key(-2);
        key(-5); // "Map"
        waitFor("mode 10", () -> MessageHandler.state == 10 && MessageHandler.getInstance().delegate instanceof PacketRouter);
        assertNull(ImageAssets.getPage(5, 1));
        assertNull(ImageAssets.getPage(5, 1));
        sent("96 len=7 0a01" + "00000005" + "01");
        waitFor("the page", () -> ImageAssets.getPage(5, 1) != null);
        assertEquals("one request per id", 1, count("<- 96 len=7 0a010000000501"));
        assertNull(ImageAssets.loadIcon(8));
        sent("96 len=6 0a02" + "00000008");
        waitFor("the icon", () -> ImageAssets.loadIcon(8) != CellCache.getPlaceholder());
        // The icon is also written to the record store under a name built from its id.
        assertNotNull(Util.readRecord("image_icon8", 1));
        home();
    }

    @Test
    public void zeroLengthImagesAreNotStored() throws Exception {
        login("alice");
        // The i:0 length means no image bytes follow, so nothing should be cached for ids 10 and
        // 78.
        push("96 b:12 b:4 i:10 i:0");
        push("96 b:16 b:1 i:78 i:0");
        push("96 b:12 b:4 i:11 p:1");
        // Packets are handled in order, so once icon 11 has arrived the two empty ones before it
        // have been handled too.
        waitFor("the icon after them", () -> CellCache.getIcon(11) != CellCache.placeholder);
        assertSame(CellCache.placeholder, CellCache.getIcon(10));
        assertNull(CellCache.getAvatar(78));
    }

    static String png(int height) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, height, BufferedImage.TYPE_INT_RGB), "png", b);
        // The image bytes become a length-prefixed hex field; a PNG of N bytes gives "i:N x:"
        // followed by 2N hex digits.
        StringBuffer s = new StringBuffer("i:" + b.size() + " x:");
        for (byte x : b.toByteArray()) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    static void slot(int left, int height) throws Exception {
        // The packet carries the target slot's left id, three zero fields and then the PNG.
        push("96 b:12 b:7 i:" + left + " b:0 i:0 i:0 i:0 " + png(height));
    }

    @Test
    public void slotImagesKeepTheHeightRuleOfTheirKind() throws Exception {
        login("alice");
        // type 24: a place with three slots (left, kind, x, y, order): ordinary, large (20), kind 22
        push("24 i:900 u:Place b:0 i:1 i:3 i:601 b:0 i:0 i:0 i:1 i:602 b:20 i:0 i:0 i:2 i:603 b:22 i:0 i:0 i:3 b:0 b:0 i:0 i:0");
        // CellCache.find returns null until the type 24 place has created the slot, so images are
        // only pushed once the slots exist.
        waitFor("the slots", () -> CellCache.find(603) != null);
        slot(601, 30);
        slot(602, 24);
        slot(603, 20);
        slot(601, 25);
        slot(602, 25);
        slot(603, 25);
        // Waiting on the last packet's effect also covers the five pushes before it, because
        // packets are handled in order.
        waitFor("the last image", () -> CellCache.find(603).image != null && CellCache.find(603).image.getHeight() == 25);
        // Slot 601 (plain) keeps 30 and slot 602 (kind 20) keeps 24 after the height-25 images,
        // while slot 603 (kind 22) takes the later height 25.
        assertEquals(30, CellCache.find(601).image.getHeight());
        assertEquals(24, CellCache.find(602).image.getHeight());
        assertEquals(25, CellCache.find(603).image.getHeight());
    }

    @Test
    public void escapedCodeOfTypeSeventyTwoCarriesNoText() throws Exception {
        login("alice");
        // With b:-1 the box opens but its text is empty.
        shows("72 b:-1 b:1", "", -7);
        shows("72 b:-1 b:9", "", -7);
    }

    /** Type 76 resets every registered class and starts again; the user then logs in anew. */
    @Test
    public void restartGoesBackToTheStartWithFreshState() throws Exception {
        login("alice");
        push("76");
        // A fresh server list shows that the start-up fetch ran again after the reset.
        waitFor("the login screen again", () -> !GameController.loggedIn && Navigator.activeScreen instanceof GameController
                && "LOGIN".equals(Navigator.activeScreen.screenName) && GameNet.serverList.size() > 0);
        assertNull(DeviceInfo.board);
        assertEquals(0, MessageHandler.state);
        login("alice");
        assertEquals("alice", DeviceInfo.board.name);
    }
}
