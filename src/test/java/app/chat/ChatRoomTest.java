/*
 * End-to-end tests that run the real MIDlet through AppHarness. Each test logs in if needed, opens
 * a board's tables or joins a room with key presses, pushes typed server lines, and then checks
 * client state and the packets the client sent, read as hex from the shared log. All tests share
 * one JVM and its static app state, so the helpers first return to a known screen. The log is
 * cleared right before each step whose packets are checked, so that older entries cannot match.
 */
package app.chat;

import static app.chat.AppHarness.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** Chat rooms (PacketHandler3, ChatScreen) and the board grid (BoardList), keys pressed as a user would. */
public class ChatRoomTest {


    /**
     * Eight lowercase hex digits, the form a four-byte int takes in a logged packet: hex(2) is
     * "00000002".
     */
    static String hex(int v) {
        return String.format("%08x", v);
    }

    /**
     * Each press goes through key, which waits 50 ms after it.
     */
    static void keys(int... codes) throws Exception {
        for (int c : codes) key(c);
    }

    /** Home menu "Boards and chat", then the board's tables (board 1 Lobby kind 0, 2 Quiet room kind 1). */
    static BoardList tables(int board) throws Exception {
        try {
            login("alice");
        } catch (AssertionError friendsScreenCameFirst) { // type 20 may replace HOME before login() sees it
            // The exception is rethrown only if login really failed; a screen replacing HOME is
            // tolerated.
            if (!GameController.loggedIn) throw friendsScreenCameFirst;
        }
        // Starts every walk from the home menu, whatever the last test left open.
        home();
        key(-5);
        waitFor("the board list menu", () -> MessageHandler.state == 18 && Screen.popup != null);
        // Board 2 is one step down in the menu; board 1 is the first item.
        keys(board == 2 ? new int[] { -2, -5 } : new int[] { -5 });
        // Waits until the grid shows the requested board and has cells, so the next key acts on
        // loaded tables.
        waitFor("the tables", () -> grid() != null && BoardList.selection.id == board
                && PagedList.getItems(grid()).size() > 0);
        return (BoardList) Navigator.activeScreen;
    }

    /**
     * Null whenever the active screen is not a BoardList or its last widget is not a PagedList;
     * the tests use null to mean "not on the tables screen".
     */
    static PagedList grid() {
        Vector v = Navigator.activeScreen.widgets;
        return Navigator.activeScreen instanceof BoardList && v.lastElement() instanceof PagedList ? (PagedList) v.lastElement() : null;
    }

    /** Joins table 1 of the board by firing on the first cell. */
    static ChatScreen room(int board) throws Exception {
        tables(board);
        // Fire acts on the initially selected cell, which is table 1.
        key(-5);
        waitFor("the chat room", () -> Navigator.activeScreen instanceof ChatScreen && Navigator.activeScreen == ChatScreen.instance);
        return ChatScreen.instance;
    }

    static Vector lines(ChatScreen chat) {
        // The entries of the message view that is item 0 of the chat tab.
        return ((MessageView) ChatScreen.getTabs(chat).getTab(0).items.elementAt(0)).entries;
    }

    @Test
    public void homeMenuBoardListAndJoinOpenTheChatRoomWithTheUser() throws Exception {
        BoardList list = tables(1);
        assertEquals(0, list.mode);
        log.setLength(0);
        ChatScreen chat = room(1);
        // Join packet: type 40, 11 bytes = subtype 08 + board 1 + table 1 + a two-byte zero, which
        // the locked-table test shows is the length of an empty password.
        sent("40 len=11 08" + hex(1) + hex(1) + "0000");
        ActiveBoard me = (ActiveBoard) chat.players.elementAt(0);
        assertEquals(DeviceInfo.board.id, me.id);
        assertEquals("echo", ((ActiveBoard) chat.players.lastElement()).getName());
        assertTrue(ChatScreen.getTabs(chat).getTab(0).items.elementAt(1) instanceof InputBar);
    }

    @Test
    public void aLineIsEchoedSentAndRelayedBackBlankInputIsIgnored() throws Exception {
        ChatScreen chat = room(2);
        log.setLength(0);
        chat.inputBar.setText("hello");
        key(-5);
        // 16 bytes = subtype 05 + board 2 + table 1 + a two-byte length 5 + the five text bytes.
        sent("49 len=16 05" + hex(2) + hex(1) + "000568656c6c6f");
        // Two entries: the local echo first, then the copy relayed back from the server.
        waitFor("the relayed line", () -> lines(chat).size() == 2);
        Strings mine = (Strings) lines(chat).elementAt(0), echo = (Strings) lines(chat).elementAt(1);
        assertEquals("alice", mine.sender);
        assertEquals("echo", echo.sender);
        assertEquals("hello", echo.lines[0]);
        assertEquals("", chat.inputBar.getText());
        chat.inputBar.setText("   ");
        // Submits directly, bypassing the fire key, to show that whitespace adds no line.
        chat.invoke(new Object[] { chat.inputBar.submitButton, chat.inputBar });
        assertEquals(2, lines(chat).size());
    }

    @Test
    public void playersJoinAndLeaveAndThePlayerMenusSendSevenAndThirteen() throws Exception {
        ChatScreen chat = room(2);
        int me = DeviceInfo.board.id;
        // Push fields follow the harness syntax (b byte, i int, u text); subtype 12 adds a player,
        // and the local user and echo plus carol make three.
        push("49 b:12 i:" + me + " u:alice i:1 b:0 u:");
        push("49 b:12 i:7 u:carol i:50 b:0 u:hey");
        waitFor("carol", () -> chat.players.size() == 3);
        key(-4);
        assertEquals(1, ChatScreen.getTabs(chat).getActiveTab());
        assertEquals(3, ChatScreen.getTabs(chat).getTab(1).items.size());
        log.setLength(0);
        keys(-6, -5, -2, -5); // player tab menu: whisper, second other player (carol)
        // 13 bytes = subtype 0d + board + table + target id 7 (carol).
        sent("49 len=13 0d" + hex(2) + hex(1) + hex(7));
        keys(-3, -6, -2, -2, -2, -2, -2, -5, -5); // chat tab menu: players (id 22), first other player (echo)
        // Subtype 07 aimed at id 1, the echo player.
        sent("49 len=13 07" + hex(2) + hex(1) + hex(1));
        // Subtype 4 with carol's id removes her from the player list.
        push("49 b:4 i:7 i:" + me);
        waitFor("carol gone", () -> chat.players.size() == 2);
    }

    @Test
    public void ownerPromptsSendEightAndFiftySix() throws Exception {
        ChatScreen chat = room(2);
        log.setLength(0);
        keys(-6, -2, -2, -2, -2, -5); // "Enter message" (id 3)
        ((MessageBox) Screen.dialog).textView.setText("topic");
        key(-6);
        // Subtype 08 carries the typed topic as a two-byte length plus its bytes.
        sent("49 len=16 08" + hex(2) + hex(1) + "0005746f706963");
        // Command 5 prompts for a number: empty and "0" produce no packet, and only "3" sends
        // subtype 38.
        chat.invoke(new Object[] { new MenuItem2(5, "", chat) });
        ((MessageBox) Screen.dialog).textView.setText("");
        key(-6);
        ((MessageBox) Screen.dialog).textView.setText("0");
        key(-6);
        ((MessageBox) Screen.dialog).textView.setText("3");
        key(-6);
        sent("49 len=10 38" + hex(2) + hex(1) + "03");
        assertEquals(-1, log.indexOf("<- 49 len=10 38" + hex(2) + hex(1) + "00"));
        // Hides the dialog that is still showing, so that no dialog carries over to the next test.
        Screen.dialog.hide();
    }

    @Test
    public void emoteIsSentAndShownCancelDropsTheLateImage() throws Exception {
        ChatScreen chat = room(2);
        log.setLength(0);
        keys(-6, -2, -5, -5); // Emotes, Emote 1
        // Only the packet's prefix is checked; the 201-byte length includes the emote data.
        sent("49 len=201 0b" + hex(2) + hex(1));
        waitFor("the image view", () -> chat.viewMode == 2 && chat.rightCommand != null && chat.rightCommand.id == 1001);
        key(-7);
        assertEquals(0, chat.viewMode);
        java.io.DataInputStream png = new java.io.DataInputStream(ChatRoomTest.class.getResourceAsStream("/emote1.png"));
        byte[] emote = new byte[png.available()];
        png.readFully(emote);
        int from = log.length(), n = lines(chat).size();
        // Passing raw PNG bytes to invoke simulates an image that arrives after the view was
        // closed; the right command then becomes 1002 instead of reopening the view.
        chat.invoke(emote);
        assertEquals(1002, chat.rightCommand.id);
        chat.invoke(new Object[] { chat.rightCommand });
        // Searches only past the offset from, so entries logged earlier cannot satisfy the wait.
        waitFor("the late image sent", () -> log.indexOf("-> 49 len=", from) >= 0);
        push("49 b:5 i:77 u:zoe u:after u:"); // handled after the late image
        waitFor("the line after it", () -> lines(chat).size() > n);
        // The late image neither reopens the view nor sets a title.
        assertEquals(0, chat.viewMode);
        assertNull(chat.title);
    }

    @Test
    public void leavingSendsFourAndSevenAndTheServersLeaveAlertConfirms() throws Exception {
        room(2);
        log.setLength(0);
        keys(-6, -1, -5); // Leave (id 24)
        // Leaving sends subtype 04 inside the room, then a type 7 packet with the board id.
        sent("49 len=9 04" + hex(2) + hex(1));
        sent("7 len=4 " + hex(2));
        waitFor("the tables again", () -> grid() != null);
        room(2);
        log.setLength(0);
        // Subtype 7 whose last int is the local user's id raises the leave alert (center item 23);
        // firing it sends the same type 7 packet.
        push("49 b:7 i:0 i:0 i:" + DeviceInfo.board.id);
        waitFor("the leave alert", () -> Screen.dialog != null && Screen.dialog.centerItem.id == 23);
        key(-5);
        sent("7 len=4 " + hex(2));
        waitFor("the tables again", () -> grid() != null);
    }

    @Test
    public void gridColumnsRowsAndPagesFollowTheCellSize() throws Exception {
        BoardList list = tables(2);
        StringBuffer line = new StringBuffer("49 b:2");
        for (int k = 1; k <= 40; k++) line.append(" i:" + k + " i:0 z:false");
        push(line.toString());
        waitFor("40 tables", () -> ((Vector) grid().pageItem.tag).size() == 40);
        PagedList g = grid();
        int size = BoardList.getItemSize(list);
        // The cell size is 40 plus padding on both sides.
        assertEquals(40 + 2 * Layout.padding, size);
        // Example: width 240, padding 4, size 48 gives (240-8)/48 = 4 columns and a gap of
        // (232-192)/5 = 8 across the five spaces around them.
        assertEquals((g.width - 2 * g.padding) / size, g.columns);
        assertEquals((g.width - 2 * g.padding - size * g.columns) / (g.columns + 1), g.gap);
        // Rows round up: (40+3)/4 = 10 rows, times 48 = 480.
        assertEquals((40 + g.columns - 1) / g.columns * size, g.contentSize.height);
        int page = BoardList.getVisibleLimit(list);
        // A page holds the visible rows plus two: with height 200, (200/48 + 2) * 4 = 24 cells.
        assertEquals((g.height / size + 2) * g.columns, page);
        assertTrue(PagedList.isPaging(g));
        assertTrue(g.y + g.height <= Navigator.height - Layout.bottomHeight); // the page number clears the softkeys
        waitFor("the first page", () -> PagedList.getItems(grid()).size() == Math.min(40, page));
        // page-1 presses reach the page's last cell; one more moves to the next page, whose first
        // index equals page, so the join names table page+1.
        for (int k = 1; k < page; k++) key(-4);
        key(-4); // past the last cell: the next page
        assertEquals(page, list.selectedIndex);
        log.setLength(0);
        key(-5);
        sent("40 len=11 08" + hex(2) + hex(page + 1) + "0000");
    }

    @Test
    public void lockedTablesAskForTextWideOnesAreRefusedAndTheListMenusSend() throws Exception {
        tables(2);
        // Table 2 is flagged true, which makes fire ask for a password instead of joining.
        push("49 b:2 i:1 i:0 z:false i:2 i:5 z:true");
        waitFor("the locked table", () -> ((Vector) grid().pageItem.tag).size() == 2);
        log.setLength(0);
        keys(-4, -5);
        waitFor("the text prompt", () -> Screen.dialog instanceof MessageBox);
        ((MessageBox) Screen.dialog).textView.setText("pw");
        key(-6);
        sent("40 len=13 08" + hex(2) + hex(2) + "00027077");
        tables(2);
        // A last int above the user's limit makes the table too wide: fire shows an alert with
        // left item 6, and Back leaves the grid entirely.
        push("7 i:1 i:0 z:false i:" + (DeviceInfo.board.limit + 1));
        waitFor("the wide table", () -> ((Vector) grid().pageItem.tag).size() == 1);
        key(-5);
        assertEquals(6, Screen.dialog.leftItem.id);
        key(-6); // Back: the alert closes and the screen before shows
        waitFor("the screen before", () -> Screen.dialog == null && grid() == null);
        tables(2);
        log.setLength(0);
        keys(-7, -5); // rename (id 3)
        sent("40 len=1 1c");
        keys(-7, -2, -5); // delete (id 4)
        sent("7 len=4 " + hex(2));
        waitFor("the tables", () -> ((Vector) grid().pageItem.tag).size() == 3);
        keys(-7, -2, -2, -5); // copy (id 9): the form, then send (id 10)
        MessageBox form = (MessageBox) Screen.dialog;
        // 300 does not fit a byte, so the form stays open; "3" and "hi" then produce a join of
        // table 3 with text.
        form.fields[0].setText("300"); // no byte: the form stays open
        key(-6);
        assertSame(form, Screen.dialog);
        form.fields[0].setText("3");
        form.fields[1].setText("hi");
        key(-6);
        sent("40 len=13 08" + hex(2) + hex(3) + "00026869");
    }

    @Test
    public void ticketsAndModeThreeTablesSendWhatTheirItemsSay() throws Exception {
        tables(2);
        home();
        // Pushed while on the home screen, this type 7 line opens the ticket grid in mode 255.
        push("7 i:5 i:0 z:false i:0");
        waitFor("the tickets", () -> grid() != null && ((BoardList) Navigator.activeScreen).mode == 255
                && PagedList.getItems(grid()).size() > 0);
        ActiveBoard me = DeviceInfo.board;
        String tail = hex(me.posX) + hex(me.posY);
        log.setLength(0);
        key(-5);
        // 16 bytes = user id + ticket number + the user's posX and posY.
        sent("24 len=16 " + hex(me.id) + hex(5) + tail);
        key(-7); // the ticket form (id 1000), then 1001
        ((MessageBox) Screen.dialog).fields[0].setText("");
        // With an empty number the form stays open; 42 then sends the same layout with 42 as the
        // ticket number.
        key(-6); // no number: the form stays open
        ((MessageBox) Screen.dialog).fields[0].setText("42");
        key(-6);
        sent("24 len=16 " + hex(me.id) + hex(42) + tail);
        home();
        int from = log.length();
        // The fifth home item enters mode 3; the wait also needs a type 6 ping logged after from.
        keys(-2, -2, -2, -2, -5); // Profile: mode 3
        waitFor("mode 3 and the room list its ping brings", () -> MessageHandler.state == 3
                && log.indexOf("-> 6 len=", from) >= 0 && Screen.popup != null);
        keys(-2, -2, -5); // room 3 (40/4): its tables' board is the room
        waitFor("the room's store", () -> Navigator.activeScreen instanceof BoardStore);
        push("7 i:1 i:0 z:false i:0 i:2 i:0 z:true i:0");
        waitFor("mode 3 tables", () -> grid() != null && ((BoardList) Navigator.activeScreen).mode == 3
                && PagedList.getItems(grid()).size() > 0);
        log.setLength(0);
        key(-5);
        // In mode 3 the join subtype is 09, with the room as board 3.
        sent("40 len=11 09" + hex(3) + hex(1) + "0000");
        keys(-4, -5);
        ((MessageBox) Screen.dialog).textView.setText("pw");
        key(-6); // id 888
        sent("40 len=13 09" + hex(3) + hex(2) + "00027077");
        Screen.dialog = null;
        key(-6); // create (id 11110)
        // Create sends subtype 04 with only the board id.
        sent("40 len=5 04" + hex(3));
        waitFor("the room's tables again", () -> Screen.dialog == null);
        keys(-7, -5); // view (id 11112), then 11114
        MessageBox view = (MessageBox) Screen.dialog;
        view.textView.setText("");
        // An empty number keeps the view box open, as assertSame checks.
        key(-6); // no number: the box stays open
        assertSame(view, Screen.dialog);
        Screen.dialog = null;
        keys(-7, -2, -5); // delete (id 11113)
        // Delete sends type 7 with the room's id.
        sent("7 len=4 " + hex(3));
        waitFor("the room's tables again", () -> Screen.dialog == null);
        home();
    }

    @Test
    public void boardModeEndsForHomeByTheGridsExitAndTheBoardsCancel() throws Exception {
        tables(1);
        // Exit returns to HOME with state 0 once the rooms that answer the ping arrive.
        key(-6); // Exit: a ping; the rooms that answer it end mode 18
        waitFor("home", () -> MessageHandler.state == 0 && "HOME".equals(Navigator.activeScreen.screenName));
        key(-5);
        waitFor("the board list menu", () -> MessageHandler.state == 18 && Screen.popup != null);
        key(-7); // Cancel
        // Cancel on the board menu also returns to state 0 and closes the popup.
        waitFor("home again", () -> MessageHandler.state == 0 && Screen.popup == null);
    }

    @Test
    public void incomingLinesMergePerSenderKeepingTheLastTen() throws Exception {
        ChatScreen chat = room(2);
        // Twelve lines from one sender merge into a single entry capped at ten, so l1 and l2 drop,
        // l3..l12 remain, and the note is the last one received; the line from echo then becomes a
        // second entry.
        for (int k = 1; k <= 12; k++) push("49 b:5 i:7 u:carol u:l" + k + " u:n" + k);
        push("49 b:5 i:1 u:echo u:other u:");
        waitFor("the other sender", () -> lines(chat).size() == 2);
        Strings carol = (Strings) lines(chat).elementAt(0);
        assertEquals(10, carol.lines.length);
        assertEquals("l3", carol.lines[0]);
        assertEquals("l12", carol.lines[9]);
        assertEquals("n12", carol.note);
    }
}
