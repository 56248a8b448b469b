/*
 * Drives the map mode through pushed packets. The map helper logs in and pushes a board snapshot
 * (31), an art prefix (42), a room (56) and an actor (34), then waits until a new MapPane is
 * active and holds the actor's entity -5. The tests check places, NPCs, effects, server option
 * menus, version-bound stored records and image order on that pane. count, has, field and said
 * look into pane contents, effect vectors and private fields, the last two by reflection.
 */
package app.chat;

import static org.junit.Assert.*;

import org.junit.Test;

/** The map (types 31, 29, 56), its entities, NPCs and actors, server options and mode 10. */
public class MapTest {

    /**
     * ME stands in the text for the player's own id, which map() puts in its place before pushing,
     * so the home place is found under that id.
     */
    static final String LEVEL_HOME = " i:ME u:Home b:1 i:70 i:1 i:501 b:1 i:0 i:0 i:2 b:0 b:0 i:60 i:80";
    static final String LEVEL_SHOP = " i:8 u:Shop b:2 i:80 i:2 i:503 b:1 i:0 i:0 i:1 i:504 b:1 i:0 i:20 i:0 b:0 b:0 i:160 i:100";
    static final String MAP56 = "56 i:3 u:Village u:Welcome i:100 i:120 i:640 i:480 i:9 b:2" + LEVEL_HOME + LEVEL_SHOP
            + " u:npc1 i:1 u:Baker b:0 i:120 i:150 z:false i:0 i:100 i:130 i:60 i:40 b:3 i:5 b:1";
    static final String ACTOR = "34 b:0 i:0 i:0 i:50 i:50 i:-5 u:Guard i:4 i:200 i:140 i:260 i:140"
            + " i:2 i:2 u:Halt! u:Who%20goes%20there? u:Guard b:2";

    /** The board snapshot (two icons with their images), the art prefix and the room; waits for its pane. */
    static MapPane map() throws Exception {
        AppHarness.login("alice");
        // The old pane is kept so the wait can tell that the room built a new pane.
        final Pane old = Category.pane;
        AppHarness.push("31 i:" + DeviceInfo.board.id + " u:alice i:640 i:480 i:100 i:1 i:2 i:3 b:0 b:0 l:10 l:20 l:30 i:100 i:120"
                + " i:2 i:501 b:1 i:0 i:0 i:2 p:1 i:502 b:1 i:20 i:0 i:1 p:2 i:5 i:0 b:1");
        AppHarness.push("42 b:7 u:map");
        AppHarness.push(MAP56.replaceAll("ME", "" + DeviceInfo.board.id));
        AppHarness.push(ACTOR);
        // Waiting for entity -5 as well makes sure the actor packet was handled, not only the
        // room.
        AppHarness.waitFor("the room's map", () -> Category.pane != old && Navigator.activeScreen == Category.pane
                && Category.getEntity(-5) != null);
        return (MapPane) Category.pane;
    }

    static int count(Pane pane, Class kind) {
        int n = 0;
        // Counts over a snapshot array of the pane's objects, matching subclasses too through
        // isInstance.
        SceneObject[] list = pane.snapshot();
        for (int i = 0; i < list.length; i++) {
            n += kind.isInstance(list[i]) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void modeTenInstallsTheRouterAndTakesItsStatsAndImages() throws Exception {
        AppHarness.login("alice");
        // Three downward moves reach the menu's Map item before key -5 chooses it.
        for (int i = 0; i < 3; i++) {
            AppHarness.key(-2);
        }
        AppHarness.key(-5); // "Map"
        AppHarness.waitFor("mode 10", () -> MessageHandler.state == 10 && Category.pane != null
                && MessageHandler.getInstance().delegate instanceof PacketRouter);
        PacketRouter router = (PacketRouter) MessageHandler.getInstance().delegate;
        // The router draws on the same pane that Category holds.
        assertSame(Category.pane, router.view);
        AppHarness.push("42 b:22 i:10 i:1 i:2 i:3 i:4 i:5 l:6 l:7 l:8");
        AppHarness.push("96 b:10 b:2 i:77 p:1"); // binary data in mode 10: an icon of ImageAssets (format 2)
        // The icon sent as binary data is stored as the record image_icon77, which is what the
        // wait reads.
        AppHarness.waitFor("the stats and the icon", () -> router.view.stats != null && Util.readRecord("image_icon77", 1) != null);
        assertEquals(5, router.view.stats[4]);
        AppHarness.push("40 b:1 b:96 i:-1"); // a refused room: the map it was asked over stays
        ShopTest.waitDialog(Strings.get(316));
        assertSame(router.view, Navigator.activeScreen);
        AppHarness.key(-7); // closes the notice
        Category.channel = new Channel(DeviceInfo.board.id); // on the player's own place, as type 31 puts it
        AppHarness.key(-7); // Back
        AppHarness.waitFor("home", () -> "HOME".equals(Navigator.activeScreen.screenName));
        assertEquals(0, MessageHandler.state);
        // Leaving the map clears the router's listener as well as the handler state.
        assertNull(router.listener);
        AppHarness.push("121 b:1 z:false u:No%20list"); // off the map a refusal shows its text, not an empty list
        ShopTest.waitDialog("No list");
        AppHarness.key(-7);
    }

    @Test
    public void roomMapIsBuiltWithPlacesHintsNpcsAndToolbar() throws Exception {
        MapPane pane = map();
        // The icon image from type 31 is cached under id 501 and reused by the room.
        assertNotNull("type 31's icon image is cached", CellCache.find(501).image);
        assertEquals(DeviceInfo.board.id, Category.channel.id);
        assertEquals(70, Category.channel.serverId);
        assertSame(Category.channel, Category.getEntity(DeviceInfo.board.id));
        // The room adds one tooltip and one bubble, and its toolbar divider comes last among the
        // effects.
        assertEquals(1, count(pane, Tooltip.class));
        assertEquals(1, count(pane, BubbleItem.class));
        assertTrue(pane.effects.lastElement() instanceof Divider);
        Npc baker = (Npc) pane.npcs.elementAt(0);
        assertEquals("Baker", baker.name);
        // Sub 0 of type 96 carries images: the map's background and then the image of the npc1
        // NPC.
        AppHarness.push("96 b:0 b:3 u:map p:9");
        AppHarness.push("96 b:0 b:2 u:npc1 p:5");
        AppHarness.waitFor("the background and the NPC's image", () -> CellCache.background != null && baker.image != null);

        // Type 29 swaps in another room, the shop place of id 8, on a new pane.
        AppHarness.push("29 i:100 i:120 i:640 i:480 i:9" + LEVEL_SHOP);
        AppHarness.waitFor("type 29's pane, built", () -> Category.pane != pane && Category.getEntity(8) != null
                && Category.pane.effects.lastElement() instanceof Divider);
        assertNull("the old room's places are gone", Category.getEntity(-5));
    }

    @Test
    public void mapScreenScrollsFocusesAndFiresWithTheKeys() throws Exception {
        MapPane pane = map();
        int x = pane.scrollX.position;
        // Key -4 scrolls the map right by 16.
        AppHarness.key(-4);
        assertEquals(x + 16, pane.scrollX.position);
        assertNotNull("the object nearest the middle has the focus", pane.focus);
        SceneObject first = pane.focus;
        // Key '#' passes the focus on to another object.
        AppHarness.key('#');
        assertNotSame(first, pane.focus);
        // With the guard focused, the centre button's label changes to the one for talking.
        pane.setFocus(Category.getEntity(-5));
        assertEquals(Strings.get(419), pane.centerButton.label);
        AppHarness.key(-5); // talk to the guard: the waiting box, 122/2 sent
        assertNotNull(Screen.dialog);
        AppHarness.key(-5); // its Cancel
        assertNull(Screen.dialog);
    }

    @Test
    public void entitiesMoveRenameAndLeave() throws Exception {
        MapPane pane = map();
        // The server answers the id list with a move, which makes player 2001 walk in.
        GameNet.sendIdList(0, 2001, (byte) 1, new int[] { 50, 60, 90, 60 }); // the stand-in answers with the move
        AppHarness.waitFor("the player walking in", () -> Category.getEntity(2001) != null);
        Entity bob = (Entity) Category.getEntity(2001);
        assertTrue(pane.contains(bob));
        assertTrue(bob.walking());
        AppHarness.push("9 i:2001 u:Bob");
        // The empty name that follows leaves Bob as it is.
        AppHarness.push("9 i:2001 u:");
        // Places are renamed too: id 8 is the shop place.
        AppHarness.push("9 i:8 u:Bakery");
        AppHarness.waitFor("the renamed place", () -> "Bakery".equals(((Channel) Category.getEntity(8)).name));
        assertEquals("an empty name keeps the old one", "Bob", bob.name);
        // Type 30 removes the player from the entities and from the pane together.
        AppHarness.push("30 i:2001 b:0 i:1 i:5");
        AppHarness.waitFor("the player gone, off the pane too", () -> Category.getEntity(2001) == null && !pane.contains(bob));
    }

    @Test
    public void actorsNpcOfferingsAndPaneStatus() throws Exception {
        MapPane pane = map();
        Npc guard = (Npc) Category.getEntity(-5);
        assertEquals("Guard", guard.name);
        AppHarness.waitFor("the guard drawn with an image", () -> guard.image != null);
        // The actor's first line, Halt!, is shown in its speech bubble.
        assertEquals("Halt!", said(guard));
        assertTrue(guard.walking());
        AppHarness.push("47 b:2 i:33");
        // The offering of type 51, sub 5, is shown as signed numbers in the guard's bubble.
        AppHarness.push("51 b:5 i:-5 i:-1 i:1 i:2 i:-3");
        AppHarness.waitFor("status and offering", () -> pane.statusValue == 33 && "+1 +2 -3".equals(said(guard)));
        AppHarness.push("51 b:50 i:-5 i:8 i:4 u:icon");
        AppHarness.waitFor("the guard walking to the place", () -> "+4".equals(said(guard)));
        // State 6 in type 47 stops the later status value 44 from being applied, so the value
        // stays at 1.
        AppHarness.push("47 b:6 i:1");
        AppHarness.push("47 b:2 i:44");
        AppHarness.push("9 i:-5 u:Captain");
        AppHarness.waitFor("the rename after", () -> "Captain".equals(guard.name));
        assertEquals("state 6 stops further status", 1, pane.statusValue);
    }

    @Test
    public void boardStatsFloatAndAScoreChangePostsTheChatLine() throws Exception {
        MapPane pane = map();
        // Type 50 for the player's own id adds a floater and updates the board's times.
        AppHarness.push("50 i:" + DeviceInfo.board.id + " l:15 l:25 l:35");
        AppHarness.waitFor("the floater", () -> has(pane.effects, Floater.class) && DeviceInfo.board.timeC == 35);
        // A higher score brings a level-up effect and a chat bubble.
        AppHarness.push("42 b:22 i:0 i:" + DeviceInfo.board.id + " i:150 i:1 i:2 i:3 b:0 b:0 i:480 l:15 l:25 l:35");
        AppHarness.waitFor("the level-up", () -> DeviceInfo.board.score == 150 && has(pane.effects, LevelUpEffect.class)
                && has(pane.effects, Bubble.class));
        int rows = DeviceInfo.board.rows;
        // The score stays at 150 while the rank goes from 480 to 485, so only a "+5" floater
        // appears and the rows do not change.
        AppHarness.push("42 b:22 i:0 i:" + DeviceInfo.board.id + " i:150 i:1 i:2 i:3 b:0 b:0 i:485 l:15 l:25 l:35");
        AppHarness.waitFor("the same score's floater: the rank rose by 5", () -> {
            for (int i = 0; i < pane.effects.size(); i++) {
                Object o = pane.effects.elementAt(i);
                if (o instanceof Floater && java.util.Arrays.equals(new String[] { "+5" }, (String[]) field(o, "texts"))) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(rows, DeviceInfo.board.rows);
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The text of the entity's speech bubble, or null. */
    static String said(Entity e) throws Exception {
        // Joins the bubble's private lines with spaces, so "+1", "+2" and "-3" read "+1 +2 -3".
        return e.speech == null ? null : String.join(" ", (String[]) field(e.speech, "lines"));
    }

    static boolean has(java.util.Vector v, Class kind) {
        for (int i = 0; i < v.size(); i++) {
            if (kind.isInstance(v.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void serverOptionsMenusAndRoster() throws Exception {
        MapPane pane = map();
        // Sub 2 of type 122 gives actor -5 a menu of options; key -6 opens the option box and key
        // -5 answers and closes it.
        AppHarness.push("122 b:2 i:-5 i:1 i:11 u:Ask i:2 u:Yes u:No u:Question");
        AppHarness.waitFor("the actor's options", () -> Screen.popup != null);
        AppHarness.key(-6);
        AppHarness.waitFor("the option box", () -> !Screen.overlays.isEmpty());
        AppHarness.key(-5); // answers 122/5 and closes
        assertTrue(Screen.overlays.isEmpty());

        // Sub 5 is a menu: one move down selects Sell before key -6 sends it and opens the waiting
        // box.
        AppHarness.push("122 b:5 i:-5 i:2 i:1 u:Buy i:2 u:Sell");
        AppHarness.waitFor("the actor's menu", () -> Screen.popup != null);
        AppHarness.key(-2);
        AppHarness.key(-6); // Sell: 122/5 (-5, 2) and the waiting box
        assertNotNull(Screen.dialog);
        AppHarness.key(-5);

        // The same option id 44 is pushed twice but opens only one overlay, and id 45 is handled
        // after both, making two overlays.
        AppHarness.push("122 b:1 i:44 u:x i:2 u:Left u:Right u:Which%20way? i:0");
        AppHarness.push("122 b:1 i:44 u:x i:2 u:Left u:Right u:Which%20way? i:0");
        AppHarness.push("122 b:1 i:45 u:x i:1 u:Ok u:Next i:0"); // handled after both
        AppHarness.waitFor("the option of id 45", () -> ((Option) Screen.overlays.lastElement()).optionId == 45);
        assertEquals("one overlay for id 44", 2, Screen.overlays.size());
        AppHarness.key(-5);
        AppHarness.key(-5);

        // Sub 7 opens a titled choice list, whose labels are filled from the last one back.
        AppHarness.push("122 b:7 i:12 u:Pick i:2 u:First b:0 u:Second b:0");
        AppHarness.waitFor("the titled option list", () -> "Pick".equals(Navigator.activeScreen.title));
        assertEquals("labels are filled back to front", "Second", ChoiceScreen.getList((ChoiceScreen) Navigator.activeScreen).indexLabels[0]);
        AppHarness.key(-5); // picks Second: 122/7 (12, 0), back to the map
        // The picked answer goes out as the exact bytes checked here, and the map becomes active
        // again.
        AppHarness.sent("122 len=9 070000000c00000000");
        assertSame(pane, Navigator.activeScreen);

        // Sub 6 opens a roster of two members, and Back returns to the same pane.
        AppHarness.push("122 b:6 i:9 u:Team i:2 i:1001 u:bob u:hi u:x b:1 i:1002 u:carol u:yo u:y b:0");
        AppHarness.waitFor("the roster", () -> Navigator.activeScreen instanceof Roster);
        assertEquals(2, ((Roster) Navigator.activeScreen).entries.size());
        AppHarness.key(-7);
        assertSame("back returns to the map", pane, Navigator.activeScreen);
    }

    @Test
    public void ranksAndStoredMapRecordsFollowTheVersion() throws Exception {
        AppHarness.login("alice");
        // Version 5 must be known before the records of type 37, which belong to that version.
        AppHarness.push("36 i:0 b:0 b:0 b:0 i:5 u: i:0 i:0"); // version 5 first
        AppHarness.waitFor("version 5", () -> MapData.version == 5);
        AppHarness.push("37 b:1 i:5 i:1 i:2 i:2 x:0102 i:1 x:03");
        AppHarness.waitFor("the version setting", () -> "5".equals(Rect.get("mapVer")));
        ((ChatMidlet) Navigator.main.midlet).destroyApp(true); // the program ends; then it starts again from RMS
        Rect.cinitclone();
        GameData.init();
        assertEquals(5, MapData.version);
        assertEquals(2, MapData.records.size());
        // Ranks of the same version keep the two stored records and set the daily used count and
        // limit.
        AppHarness.push("36 i:2 i:3 i:40 i:4 l:1 l:2 l:3 i:99 i:1 i:1 l:1 l:1 l:1 b:0 b:0 b:0 i:5 u: i:6 i:2");
        AppHarness.waitFor("the ranks", () -> DeviceInfo.dailyUsed == 2 && MapData.records.size() == 2);
        assertEquals("wire index 3 fills slot 1", 40, DeviceInfo.rankScores[1]);
        assertEquals(6, DeviceInfo.dailyLimit);
        // The two stored records hold 2 and 1 bytes, as sent in type 37.
        assertEquals(3, ((byte[]) MapData.records.elementAt(0)).length + ((byte[]) MapData.records.elementAt(1)).length);
    }

    @Test
    public void readImagesSortsByOrderAndReusesCachedSlots() throws Exception {
        map();
        // Image 501 was cached by map() with order 2, and the mill reuses that slot even though
        // its wire order is 9.
        ImageSlot cached = CellCache.find(501);
        AppHarness.push("29 i:100 i:120 i:640 i:480 i:9 i:20 u:Mill b:1 i:90 i:4 i:611 b:1 i:0 i:0 i:3"
                + " i:612 b:1 i:0 i:0 i:1 i:501 b:1 i:5 i:5 i:9 i:613 b:1 i:0 i:0 i:2 b:0 b:0 i:300 i:100");
        AppHarness.waitFor("the mill", () -> Category.getEntity(20) != null);
        ImageSlot[] front = ((Channel) Category.getEntity(20)).tiles.front;
        // orders 3, 1, (cached 2, wire 9), 2: the exchange sort gives 612, 501, 613, 611
        assertEquals(612, front[0].left);
        assertSame("a cached slot is reused with its cached order", cached, front[1]);
        assertEquals(2, front[1].order);
        assertEquals(613, front[2].left);
        assertEquals(611, front[3].left);
    }

    @Test
    public void countsBeyondThePacketAreRejected() throws Exception {
        map();
        // A count of 1000 cannot fit in the packet, so player 3001 is rejected, while 3002 with a
        // count of 2 is taken.
        AppHarness.push("27 i:3001 b:0 i:0 i:1000 i:5 i:5");
        AppHarness.push("27 i:3002 b:0 i:0 i:2 i:5 i:5");
        AppHarness.waitFor("the good move", () -> Category.getEntity(3002) != null);
        assertNull(Category.getEntity(3001));
        // The type 30 packet also claims a count larger than the packet, so 3002 stays and the
        // rename that follows still applies to it.
        AppHarness.push("30 i:3002 b:0 i:50 i:1");
        AppHarness.push("9 i:3002 u:Still");
        AppHarness.waitFor("the rename after", () -> "Still".equals(((Entity) Category.getEntity(3002)).name));
    }
}
