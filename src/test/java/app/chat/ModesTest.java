package app.chat;

import static org.junit.Assert.*;

import org.junit.Test;

/** The modes entered from the home menu (team farm, table seats, rooms, the board store). */
public class ModesTest {

    static final int FARM = 2, TABLES = 1, MAP = 3, STORE = 4; // home menu rows

    /**
     * Logs in, picks the home row with the keys and waits for the mode's handler; modes 1, 3 and 5
     * ping, and the stand-in's room list (type 6) that answers this ping is closed.
     */
    static void enter(int row, int mode) throws Exception {
        rooms(row, mode);
        if (mode != 10) {
            AppHarness.key(-7);
        }
    }

    static void rooms(int row, int mode) throws Exception {
        AppHarness.login("alice");
        int from = AppHarness.log.length();
        for (int i = 0; i < row; i++) {
            AppHarness.key(-2);
        }
        AppHarness.key(-5);
        AppHarness.waitFor("mode " + mode, () -> MessageHandler.state == mode
                && (mode == 10 || AppHarness.log.indexOf("-> 6 len=", from) >= 0 && Screen.popup != null));
    }

    /** The mode's screen once shown (getInstance in a wait would race the packet's own getInstance). */
    static Screen shown(Class screen) throws Exception {
        AppHarness.waitFor(screen.getName(), () -> screen.isInstance(Navigator.activeScreen));
        return Navigator.activeScreen;
    }

    static int me() {
        return DeviceInfo.board.id;
    }

    /** A roster record (Member, Seat, BoardItem): id, name, long, int, int, boolean. */
    static String rec(int id, String name, long big, int level) {
        return " i:" + id + " u:" + name + " l:" + big + " i:0 i:" + level + " z:false";
    }

    static void leftToHome() throws Exception {
        AppHarness.waitFor("home", () -> "HOME".equals(Navigator.activeScreen.screenName) && MessageHandler.state == 0);
    }

    @Test
    public void homeRowsSwapTheHandlerAndBackLeaves() throws Exception {
        int[] rows = { FARM, TABLES, STORE };
        Class[] handlers = { PacketHandler4.class, PacketHandler.class, NetMessageHandler.class };
        int[] modes = { 1, 5, 3 };
        for (int i = 0; i < rows.length; i++) {
            enter(rows[i], modes[i]);
            assertEquals(handlers[i], MessageHandler.getInstance().delegate.getClass());
            GameController home = (GameController) Navigator.activeScreen;
            home.back();
            assertEquals(0, MessageHandler.state);
            assertEquals("HOME", Navigator.activeScreen.screenName);
        }
    }

    @Test
    public void roomPickedFromThePingsListOpensItsTable() throws Exception {
        rooms(TABLES, 5); // the ping's answer is a room list
        AppHarness.key(-5); // the first room: 40/4, answered with its table (40/8)
        assertNotNull(((ChatManager) shown(ChatManager.class)).getSeat(me()));
        AppHarness.key(-7);
        AppHarness.key(-6);
        leftToHome();
    }

    @Test
    public void teamFarmShowsTheRosterSaysReadyAndLeaves() throws Exception {
        enter(FARM, 1);
        AppHarness.push("40 b:8 i:70 i:3 i:1 i:0" + rec(me(), "alice", 55, 4) + " i:-1" + rec(1, "echo", 20, 1));
        TeamFarm farm = (TeamFarm) shown(TeamFarm.class);
        assertSame(farm, TeamFarm.getInstance());
        assertEquals(70, farm.teamId);
        assertEquals(3, farm.farmId);
        assertEquals(55, DeviceInfo.board.points); // the local player's points and rank follow the roster
        assertEquals(4, DeviceInfo.board.rank);
        AppHarness.waitFor("playerId 1 marked ready", () -> ((Member) farm.members.elementAt(2)).ready);
        AppHarness.push("40 b:37 b:0 i:1 i:-30 i:0");
        AppHarness.waitFor("echo's update on the farm", () -> farm.updates.size() == 1);
        AppHarness.push("40 b:21 i:70 i:3 i:1 b:1 b:7 i:5"); // echo's cell and action: team 70, farm 3
        AppHarness.push("40 b:22 i:70 i:3 i:1 b:1 b:2 b:3 b:4 b:5 b:6");
        AppHarness.waitFor("echo's cell and action", () -> ((java.util.Hashtable) MapTest.field(farm, "cells")).containsKey(new Integer(1))
                && ((java.util.Hashtable) MapTest.field(farm, "actions")).containsKey(new Integer(1)));
        AppHarness.key(-5); // ready: 40 sub 19, the stand-in marks it
        AppHarness.waitFor("alice ready", () -> ((Member) farm.members.elementAt(0)).ready);
        AppHarness.push("40 b:12 i:70" + rec(1009, "erin", 30, 2).replace(" z:false", ""));
        AppHarness.waitFor("erin in the empty slot", () -> ((Member) farm.members.elementAt(1)).id == 1009);
        AppHarness.key(-7); // Leave
        leftToHome();
        assertNotSame(farm, TeamFarm.getInstance()); // closed on leaving mode 1
    }

    @Test
    public void tableShowsSeatsTakesALineAndLeaves() throws Exception {
        enter(TABLES, 5);
        AppHarness.push("40 b:8 i:50 i:2 i:-5 i:0" + rec(me(), "alice", 500, 6) + " i:-1");
        ChatManager table = (ChatManager) shown(ChatManager.class);
        assertEquals(500, DeviceInfo.board.money);
        assertEquals(6, DeviceInfo.board.level);
        AppHarness.key(-6); // Text
        ((MessageBox) Screen.dialog).textView.setText("hi all");
        AppHarness.key(-6); // Send: 40 sub 9, the stand-in says it back
        AppHarness.waitFor("the line on alice's seat", () -> "hi all".equals(table.getSeat(me()).info));
        AppHarness.key(-7); // Leave, then Yes
        AppHarness.key(-6);
        leftToHome();
        assertNotSame(table, ChatManager.getInstance()); // closed on leaving mode 5
    }

    @Test
    public void tableMoveOnTheUsersTurnAndTheOwnersNewRound() throws Exception {
        enter(TABLES, 5);
        AppHarness.push("40 b:8 i:53 i:2 i:-5 i:0" + rec(me(), "alice", 10, 1) + rec(1, "echo", 10, 1));
        ChatManager table = (ChatManager) shown(ChatManager.class);
        AppHarness.push("40 b:14 i:1 i:" + me()); // echo leaves, alice owns the table
        AppHarness.push("40 b:20 i:53 i:2 i:" + me() + " i:9 i:0 i:0");
        AppHarness.waitFor("alice's turn", () -> table.owner == me() && Settings.getInstance().playerTurn);
        AppHarness.key(-5); // ready (40/19, answered)
        AppHarness.waitFor("alice ready", () -> table.ready);
        AppHarness.key(-2); // the second seat
        AppHarness.key(-5); // the move: NetSender 40/21, answered with alice's move on it
        AppHarness.waitFor("alice's move", () -> table.getSeat(me()).column == 1 && table.turns == 1);
        Settings.getInstance().playerTurn = false;
        AppHarness.key(-5); // the owner asks for a new round: NetSender 40/24, answered with the reset
        AppHarness.waitFor("the new round", () -> table.turns == 0 && table.getSeat(me()).column == -1);
        AppHarness.key(-7);
        AppHarness.key(-6);
        leftToHome();
    }

    @Test
    public void roomEnteredFromTheMapShowsMembersGoldAndJoins() throws Exception {
        enter(MAP, 10);
        AppHarness.waitFor("the map pane", () -> Navigator.activeScreen instanceof Pane);
        String m = " b:0 l:7 i:0 i:" + me() + " i:0 u:alice b:0 b:1 b:2 b:3 i:5 b:1 b:0 i:100 b:0 i:3 i:2 b:0 b:0";
        AppHarness.push("40 b:1 b:96 i:12 u:Green%20room i:0 i:1 i:2 l:0 i:0 b:1" + m);
        AppHarness.waitFor("the room", () -> Navigator.activeScreen instanceof GroupScreen);
        GroupScreen room = (GroupScreen) Navigator.activeScreen;
        assertEquals("Green room", room.title);
        assertEquals(me(), ((MemberInfo) room.members.elementAt(0)).userId);
        int money = DeviceInfo.board.money;
        AppHarness.push("40 b:1 b:94 i:25 i:7");
        AppHarness.waitFor("gold and exp", () -> DeviceInfo.board.money == money + 25);
        AppHarness.push("40 b:2 b:80 b:1 l:30000 i:12 i:1009 i:0 u:erin b:0 b:1 b:2 b:3 i:7 b:1 b:0 i:5 b:0 i:9 i:1 b:0 b:2 u:");
        AppHarness.waitFor("erin in the room", () -> room.members.size() == 2);
        AppHarness.push("40 b:2 b:80 b:1 l:0 i:99 i:1010 i:0 u:frank b:0 b:1 b:2 b:3 i:7 b:1 b:0 i:5 b:0 i:9 i:1 b:0 b:2 u:");
        AppHarness.push("40 b:1 b:92 i:44"); // in order: the room 99 packet is dropped first
        AppHarness.waitFor("the game room", () -> Session.current.gameRoom != null && Session.current.gameRoom.id == 44);
        assertEquals(2, room.members.size());
        Screen before = room.session.previousScreen;
        AppHarness.push("40 b:1 b:96 i:-1");
        AppHarness.waitFor("back to the screen before, with the notice", () -> Navigator.activeScreen == before
                && Screen.dialog instanceof TextBox);
        AppHarness.home(); // leaving mode 10 asks for a map (56): the stand-in sends none
    }

    @Test
    public void boardStoreShowsEntriesAndBackLeaves() throws Exception {
        enter(STORE, 3);
        AppHarness.push("40 b:8 i:4 i:1 i:3 i:4" + rec(me(), "alice", 0, 1) + " i:-1" + rec(1, "echo", 0, 1));
        AppHarness.waitFor("the board store", () -> Navigator.activeScreen instanceof BoardStore);
        BoardStore store = (BoardStore) Navigator.activeScreen;
        assertEquals(4, store.boardId);
        AppHarness.push("40 b:12 i:4" + rec(1009, "erin", 0, 2).replace(" z:false", ""));
        AppHarness.push("40 b:20 i:4 i:0 b:1 x:0102030405060708090a0b0c0d i:" + me());
        AppHarness.push("40 b:54 i:4 i:0 u:Your%20turn");
        AppHarness.waitFor("the text", () -> "Your turn".equals(store.text));
        assertEquals(1009, ((BoardItem) store.items.elementAt(1)).id); // into the empty place
        assertEquals(13, store.cells.size());
        assertEquals(me(), store.turn);
        AppHarness.key(-7); // Back
        leftToHome();
    }

    @Test
    public void tableRulesMatchGroupAndTableAndType20IsSwapped() throws Exception {
        enter(TABLES, 5);
        AppHarness.push("40 b:8 i:51 i:2 i:-5 i:3" + rec(me(), "alice", 10, 1) + rec(1, "echo", 10, 1));
        ChatManager table = (ChatManager) shown(ChatManager.class);
        AppHarness.push("40 b:19 i:51 i:9 i:1");   // another table: ignored
        AppHarness.push("40 b:9 i:52 i:2 i:1 u:no"); // another group: ignored
        AppHarness.push("40 b:9 i:51 i:2 i:1 u:yes");
        AppHarness.waitFor("the matching line", () -> "yes".equals(table.getSeat(1).info));
        assertFalse(table.getSeat(1).ready);
        // 20 reads group, table, user, cells: the round starts and the user moves first
        AppHarness.push("40 b:20 i:51 i:2 i:" + me() + " i:9 i:0 i:0");
        AppHarness.waitFor("the round", () -> table.turns == 0 && Settings.getInstance().playerTurn);
        AppHarness.push("40 b:22 i:51 i:2 i:1 b:0 b:0");
        AppHarness.waitFor("echo's move", () -> table.turns == 1 && !Settings.getInstance().playerTurn);
        AppHarness.push("40 b:20 i:2 i:51 i:" + me() + " i:9 i:0 i:0"); // group and table the wrong way round: ignored
        AppHarness.push("40 b:9 i:51 i:2 i:1 u:end");
        AppHarness.waitFor("the last line", () -> "end".equals(table.getSeat(1).info));
        assertEquals(1, table.turns);
        assertFalse(Settings.getInstance().playerTurn);
        AppHarness.push("40 b:26 i:51 i:2"); // "You left the table": mode 5 ends
        AppHarness.waitFor("home and the notice", () -> "HOME".equals(Navigator.activeScreen.screenName)
                && MessageHandler.state == 0 && Screen.dialog != null);
        AppHarness.key(-7);
    }

    @Test
    public void healthIsFlooredAtZeroAndIdMinusOneIsAnEmptySlot() throws Exception {
        enter(FARM, 1);
        AppHarness.push("40 b:8 i:71 i:3 i:0 i:0 i:-1" + rec(me(), "alice", 5, 1) + rec(1, "echo", 5, 1));
        TeamFarm farm = (TeamFarm) shown(TeamFarm.class);
        Member empty = (Member) farm.members.elementAt(0);
        assertEquals("", empty.name);
        assertEquals(3, farm.members.size()); // the empty slot carried no further fields
        AppHarness.push("40 b:37 b:0 i:" + me() + " i:-100000 i:0 b:0 i:1 i:-30 i:0");
        Member echo = (Member) farm.members.elementAt(2);
        AppHarness.waitFor("echo hurt", () -> echo.health == 70);
        assertEquals(0, DeviceInfo.board.health);
        assertEquals(0, ((Member) farm.members.elementAt(1)).health);
        AppHarness.push("40 b:11 i:71 i:3 i:1"); // echo leaves: the slot is emptied
        AppHarness.waitFor("echo's slot empty", () -> echo.id == -1);
        AppHarness.home();

        enter(TABLES, 5);
        AppHarness.push("40 b:8 i:53 i:2 i:0 i:0 i:-1" + rec(me(), "alice", 5, 1));
        ChatManager table = (ChatManager) shown(ChatManager.class);
        AppHarness.push("40 b:12 i:53" + rec(1009, "erin", 5, 1).replace(" z:false", ""));
        AppHarness.waitFor("erin in the empty seat", () -> ((Seat) table.seats.elementAt(0)).userId == 1009);
        AppHarness.home();
    }
}
