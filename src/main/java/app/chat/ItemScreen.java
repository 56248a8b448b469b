package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A screen of item slots: one SlotView cell per GameItem in a grid; firing a slot selects it. */
public class ItemScreen extends Screen {
    /** The CellCache image group the slots' pictures come from. */
    public int imageGroup;
    private Vector items;
    private Image[] badges;

    public ItemScreen(int imageGroup) {
        super(true);
        this.imageGroup = imageGroup;
        content.columns = Math.max(1, (content.width - 4) / 48);
    }

    /** Shows the items, one slot each. */
    public void setItems(Vector items) {
        this.items = items;
        content.clearItems();
        for (int i = 0; i < items.size(); i++) {
            SlotView cell = new SlotView(this);
            SlotView.setIndex(cell, i);
            cell.width = 46;
            cell.height = 60;
            content.addItem(cell, false);
        }
        content.layout();
        content.focus();
    }

    /** The slot at index was fired. */
    protected void onSelect(int index) {
    }

    static void selectItem(ItemScreen screen, int index) {
        screen.onSelect(index);
    }

    static Vector getItems(ItemScreen screen) {
        return screen.items;
    }

    /** The three badge marks (1 green, 2 red, 3 blue), made on first use. */
    static Image[] getBadges(ItemScreen screen) {
        if (screen.badges == null) {
            int[] colors = { 0x33AA33, 0xDD3333, 0x3366DD };
            screen.badges = new Image[colors.length];
            for (int i = 0; i < colors.length; i++) {
                Image badge = Image.createImage(9, 9);
                Graphics g = badge.getGraphics();
                g.setColor(colors[i]);
                g.fillRect(0, 0, 9, 9);
                screen.badges[i] = badge;
            }
        }
        return screen.badges;
    }
}
