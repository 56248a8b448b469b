/*
 * Packets and keys drive shops, item lists, map items and the choice screen, and each test checks
 * the resulting screens, dialogs, item fields and slot paint. The rec() helper builds shop
 * records, shopWith() waits for a shop whose first item has a given name, and waitDialog() matches
 * text inside the open TextBox. enterMap() moves to the fourth home row to reach mode 10, where
 * the map and shop-list packets are tried. After login, each test either returns home or leaves on
 * the home screen, so the next test starts there.
 */
package app.chat;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Shops, items and inventory, through the packets and keys the client joins them by. */
public class ShopTest {

    /** 46/55 record tail after the description: level, count, int, type, icon, 3 stats, int, amount, marker, quality. */
    static String rec(String name, int id, int price, int power) {
        // The icon field is fixed at 5 and the first of the three stats is power, so rec("Sword",
        // 201, 30, 0) yields an item whose picture is avatar 5 with power 0.
        return " u:" + name + " i:" + id + " i:" + price + " u:About%20" + name + " i:1 i:1 i:0 b:2 i:5 i:" + power
                + " i:0 i:0 i:0 i:1 b:0 b:0";
    }

    static ShopScreen shopWith(String firstName) throws Exception {
        // The wait succeeds only when the first entry has the given name, so a later call can also
        // detect that an already open shop has been refilled.
        AppHarness.waitFor("a shop with " + firstName, () -> Navigator.activeScreen instanceof ShopScreen
                && ((Item) ItemScreen.getItems((ShopScreen) Navigator.activeScreen).elementAt(0)).name.equals(firstName));
        return (ShopScreen) Navigator.activeScreen;
    }

    /** The text of the open dialog, its wrapped lines joined by spaces. */
    static String dialogText() throws Exception {
        Field f = TextBox.class.getDeclaredField("lines");
        f.setAccessible(true);
        StringBuffer b = new StringBuffer();
        String[] lines = (String[]) f.get(Screen.dialog);
        for (int i = 0; i < lines.length; i++) {
            // Every line is followed by a space, trailing one included, so callers match with
            // indexOf rather than equals.
            b.append(lines[i]).append(' ');
        }
        return b.toString();
    }

    static void waitDialog(String part) throws Exception {
        AppHarness.waitFor("a dialog with " + part, () -> Screen.dialog instanceof TextBox && dialogText().indexOf(part) >= 0);
    }

    /** Home menu row "Map" (mode 10): its pane opens. */
    static MapPane enterMap() throws Exception {
        // Three presses of -2 reach the fourth row, then -5 opens it.
        for (int i = 0; i < 3; i++) {
            AppHarness.key(-2);
        }
        AppHarness.key(-5);
        // The pane must also be the one kept in Category.pane, and state 10 shows that the map
        // mode's handler is set.
        AppHarness.waitFor("the map pane", () -> Navigator.activeScreen instanceof MapPane && MessageHandler.state == 10
                && Navigator.activeScreen == Category.pane);
        return (MapPane) Navigator.activeScreen;
    }

    @Test
    public void shopOpensTurnsThePageAndBuys() throws Exception {
        AppHarness.login("alice");
        Screen home = Navigator.activeScreen;
        AppHarness.push("46 b:1 b:2 b:4 i:8" + rec("Sword", 201, 30, 0));
        ShopScreen shop = shopWith("Sword");
        AppHarness.waitFor("the slot's picture, asked for and stored", () -> CellCache.getAvatar(5) != null);
        // The title shows the page as current/total.
        assertEquals("1/2", shop.title);
        // Moving right from the last slot requests the next page, and the harness server answers
        // with a page whose first item is "Shop item 2-1".
        AppHarness.key(-4); // right on the last slot: the next page, answered by the stand-in
        shopWith("Shop item 2-1");
        assertEquals("2/2", shop.title);
        AppHarness.key(-5);
        waitDialog("Shop item 2-1");
        AppHarness.key(-6); // OK: buy
        waitDialog("Bought 1 x Shop item 2-1");
        AppHarness.key(-7);
        // Two -7 presses close the purchase dialog, then leave the shop, returning to the screen
        // that was active before it opened.
        AppHarness.key(-7); // back
        assertSame(home, Navigator.activeScreen);
    }

    @Test
    public void useResultFloatsTheBonusOverTheCurrentScreen() throws Exception {
        AppHarness.login("alice");
        Screen home = Navigator.activeScreen;
        AppHarness.push("46 b:3 z:true i:5 b:1 l:30");
        waitDialog(Strings.get(202));
        // The use result's int is stored as the board's turn.
        assertEquals(5, DeviceInfo.board.turn);
        boolean floater = false;
        for (int i = 0; i < home.effects.size(); i++) {
            // A Floater anywhere in the effects list counts, since other effects may be present.
            floater |= home.effects.elementAt(i) instanceof Floater;
        }
        assertTrue(floater);
        AppHarness.home();
    }

    @Test
    public void itemListOpensShowsAnItemAndTakesAStatus() throws Exception {
        AppHarness.login("alice");
        AppHarness.push("41 b:1 b:2 u:Apple i:1 i:5 u:Red i:1 i:3 i:0 b:0 z:false i:1 u:Pear i:2 i:6 u:Green i:1 i:1 i:0 b:0 z:true i:2");
        AppHarness.waitFor("the item list", () -> Navigator.activeScreen instanceof ItemList);
        ItemList list = (ItemList) Navigator.activeScreen;
        assertEquals(2, list.type);
        // One -2 press moves to the second record, so the dialog shows Pear's name and
        // description.
        AppHarness.key(-2);
        AppHarness.key(-5);
        waitDialog("Pear Green");
        AppHarness.key(-7);
        AppHarness.push("41 b:4 u:Pick%20one");
        // The status line is private, so reflection reads it.
        Field status = ItemList.class.getDeclaredField("status");
        status.setAccessible(true);
        AppHarness.waitFor("the status line", () -> "Pick one".equals(status.get(list)));
        AppHarness.home();
    }

    @Test
    public void mapItemsNoticeNpcAndTiles() throws Exception {
        AppHarness.login("alice");
        MapPane map = enterMap();
        AppHarness.push("41 b:1 b:6");
        // The notice opens over an item list, which -7 then closes.
        waitDialog(Strings.get(126));
        assertTrue(Navigator.activeScreen instanceof ItemList);
        AppHarness.key(-7);
        // sub 5 leaves the list, adds the NPC to the map and selects it
        AppHarness.push("41 b:5 u:npc7 i:2 u:Guard b:0 i:60 i:60 z:true i:0 i:40 i:40 i:40 i:40 b:0 i:0 b:0");
        // findNpc returns the NPC's index, so 0 means it is the first NPC on the map.
        AppHarness.waitFor("the NPC on the map", () -> Navigator.activeScreen == map && map.findNpc("npc7") == 0);
        assertSame(map.npcs.elementAt(0), map.focus);
        // sub 2 reloads the tiles of the user's own channel (type 31 makes it)
        int id = DeviceInfo.board.id;
        // The type 31 packet creates the user's own channel, which the tile reload below needs.
        AppHarness.push("31 i:" + id + " u:alice i:10 i:10 i:5 i:1 i:2 i:3 b:0 b:0 l:0 l:0 l:0 i:20 i:20 i:0 i:0 i:0 b:0");
        AppHarness.push("41 b:2 i:" + id + " b:1 i:1 i:555 b:0 i:0 i:0 i:1");
        // The reload sets the first front tile's left field from the 555 in the packet.
        AppHarness.waitFor("the reloaded tiles", () -> Category.channel.id == id && Category.channel.tiles.front[0].left == 555);
        AppHarness.home();
    }

    @Test
    public void modeTenShopListsAndGiftResult() throws Exception {
        AppHarness.login("alice");
        enterMap();
        AppHarness.push("40 b:3 b:121 i:2 i:11 u:Bow i:40 b:0 i:1 i:7 b:1 i:5 i:0 i:0 i:0 i:12 u:Axe i:60 b:0 i:9 i:7 b:1 i:8 i:0 i:0 i:0");
        AppHarness.waitFor("the shop list", () -> Navigator.activeScreen instanceof ItemList);
        // Sub 121 opens the list as type 1; sub 123 below opens it as type 0.
        assertEquals(1, ((ItemList) Navigator.activeScreen).type);
        AppHarness.waitFor("an entry's icon, asked for and stored", () -> Util.readRecord("image_icon12", 1) != null);
        AppHarness.key(-2);
        AppHarness.key(-5);
        waitDialog("Axe");
        // The dialog shows the label from Strings entry 250, then ": 9".
        assertTrue(dialogText().indexOf(Strings.get(250) + ": 9") >= 0);
        AppHarness.key(-7);
        AppHarness.push("40 b:3 b:123 i:1 i:13 u:Seed i:5 b:0 i:2 i:0 u:Grows%20fast");
        AppHarness.waitFor("the item list", () -> ((ItemList) Navigator.activeScreen).type == 0);
        AppHarness.key(-5);
        waitDialog("Grows fast");
        AppHarness.key(-7);
        AppHarness.push("40 b:3 b:94 z:true i:0 u:bob i:0 i:25");
        // The gift result dialog shows the amount before the name.
        waitDialog("25 bob");
        AppHarness.home();
    }

    @Test
    public void choiceScreenSelectsTheOptionAtTheListIndex() throws Exception {
        AppHarness.login("alice");
        final Vector chosen = new Vector();
        Screen home = Navigator.activeScreen;
        // The callback stores each chosen value, so entries 0 and 1 record the first and second
        // picks.
        ChoiceScreen choice = new ChoiceScreen("Pick", new String[] { "One", "Two", "Three" }, new Object[] { "a", "b", "c" },
                o -> chosen.addElement(o));
        home.switchTo(choice);
        AppHarness.key(-2);
        AppHarness.key(-5);
        // One -2 press moves to index 1, which maps to the value "b", and choosing returns to the
        // screen that switched in.
        assertEquals("b", chosen.elementAt(0));
        assertSame(home, Navigator.activeScreen);
        home.switchTo(choice); // the menu's Select picks the same way
        AppHarness.key(-2);
        AppHarness.key(-6);
        AppHarness.key(-5);
        // The same instance keeps its cursor on index 1, so one more -2 press lands on "c".
        assertEquals("c", chosen.elementAt(1));
        assertSame(home, Navigator.activeScreen);
    }

    // ---- rules

    @Test
    public void recordLayoutsPerType() throws Exception {
        AppHarness.login("alice");
        // 53: no level, count and extra int
        AppHarness.push("53 b:1 b:5 b:4 i:1 u:Rose i:7 i:12 u:Red b:30 i:9 i:3 i:0 i:0 i:0 i:4 b:1 b:2");
        Item rose = (Item) ItemScreen.getItems(shopWith("Rose")).elementAt(0);
        assertEquals(7, rose.id);
        assertEquals(12, rose.price);
        assertEquals(30, rose.category);
        assertEquals(9, rose.imageId);
        assertEquals(3, rose.requiredValues[0]);
        assertEquals("4", rose.amountText);
        // Marker 1 leaves the second and third requirement flags false.
        assertFalse(rose.requires[1] || rose.requires[2]); // marker 1
        assertEquals(2, rose.badge); // quality
        AppHarness.home();
        // 55: with level, count and extra int
        AppHarness.push("55 b:1 b:5 b:4 i:1 u:Hat i:8 i:15 u:Warm i:3 i:6 i:0 b:3 i:4 i:0 i:2 i:0 i:0 i:0 b:0 b:1");
        Item hat = (Item) ItemScreen.getItems(shopWith("Hat")).elementAt(0);
        assertEquals(3, hat.level);
        assertEquals(6, hat.count);
        assertEquals(4, hat.imageId);
        assertEquals(2, hat.requiredValues[1]);
        assertEquals("1", hat.amountText); // amount 0 keeps the default
        AppHarness.home();
        // 54: the inventory layout with the equipped flag
        AppHarness.push("54 b:1 b:3 u:Ring i:9 i:50 u:Gold i:2 i:1 i:0 b:4 z:true i:6");
        AppHarness.waitFor("the item list", () -> Navigator.activeScreen instanceof ItemList);
        Item ring = (Item) ((ItemList) Navigator.activeScreen).entries.elementAt(0);
        assertEquals(2, ring.level);
        assertEquals(4, ring.type);
        assertTrue(ring.equipped);
        assertEquals(6, ring.imageId);
        AppHarness.home();
    }

    @Test
    public void openShopIsRefilledOnlyByItsOwnFilter() throws Exception {
        AppHarness.login("alice");
        AppHarness.push("46 b:1 b:2 b:4 i:1" + rec("First", 1, 1, 0));
        ShopScreen shop = shopWith("First");
        // A filter-3 packet arrives while the filter-2 shop is open. It is not expected to replace
        // it, and the same screen must later hold "Second".
        AppHarness.push("46 b:1 b:3 b:4 i:1" + rec("Other", 2, 1, 0));
        AppHarness.push("46 b:1 b:2 b:4 i:1" + rec("Second", 3, 1, 0));
        assertSame(shop, shopWith("Second"));
        assertEquals(2, shop.filter);
        AppHarness.home();
    }

    @Test
    public void slotsAreGreyedByTheUsersPowerAndTeam() throws Exception {
        AppHarness.login("alice");
        // With the user's power at 5, the records require 5 (met), 9 (unmet), 0 and 1. The fourth
        // slot's item is then given a team different from the user's.
        DeviceInfo.board.power = 5;
        AppHarness.push("46 b:1 b:2 b:4 i:4" + rec("Met", 1, 1, 5) + rec("Unmet", 2, 1, 9) + rec("None", 3, 1, 0) + rec("Team", 4, 1, 1));
        ShopScreen shop = shopWith("Met");
        ((GameItem) ItemScreen.getItems(shop).elementAt(3)).team = DeviceInfo.board.team + 1;
        boolean[] grey = new boolean[4];
        Field lock = MainCanvas.class.getDeclaredField("lock");
        lock.setAccessible(true);
        // Holding the canvas lock keeps the paint thread from drawing while Navigator.graphics
        // points at the off-screen image, and the original graphics is restored before release.
        synchronized (lock.get(Navigator.main)) {
            javax.microedition.lcdui.Graphics screen = Navigator.graphics;
            for (int i = 0; i < 4; i++) {
                Image img = Image.createImage(46, 60);
                Navigator.graphics = img.getGraphics();
                SlotView slot = (SlotView) shop.content.getItem(i);
                slot.paint();
                slot.paint();
                int[] px = new int[1];
                // One pixel inside the slot body at (5, 20) is sampled after painting.
                img.getRGB(px, 0, 1, 5, 20, 1, 1);
                int body = px[0] & 0xFFFFFF;
                // Either of the two listed colours counts as a greyed slot.
                grey[i] = body == 13158594 || body == 10395285;
            }
            Navigator.graphics = screen;
        }
        assertFalse(grey[0]);
        assertTrue(grey[1]);
        // A power requirement of 0 still greys the slot.
        assertTrue(grey[2]); // no requirement counts as unmet
        assertTrue(grey[3]);
        AppHarness.home();
    }
}
