package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The items of one kind (types 41 and 54): a list of names, fire shows an item's description,
 * a status line at the bottom; back returns to the owner screen (or the previous one).
 */
public class ItemList extends Screen {
    private static Screen owner;
    public Vector entries = new Vector();
    public byte type;
    private String status;
    private final MenuItem2 viewItem;

    static {
        Static.regClass(120);
        cinitclone();
    }

    public ItemList() {
        super(true);
        this.title = Strings.get(106);
        this.screenName = "ITEMLIST";
        viewItem = new MenuItem2(1, Strings.get(190), this);
        content.scrollable = true;
        rightCommand = new MenuItem2(2, Strings.get(55), this);
    }

    /** Leaves the open list for screen; null returns to the screen it opened over. */
    public static void setOwner(Screen screen) {
        Navigator.getCurrent().switchTo(screen);
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** One cell per Item. */
    public void setItems(Vector items) {
        entries = items;
        content.clearItems();
        for (int i = 0; i < items.size(); i++) {
            ItemCell cell = new ItemCell(items.elementAt(i), 0, 0, content.width, 2 * Fonts.defaultFont.getHeight() + 6);
            cell.clickAction = viewItem;
            cell.background = Palette.listBackground;
            cell.focusBackground = Palette.menuFocus;
            content.addItem(cell, false);
        }
        if (items.isEmpty()) {
            TextLabel empty = new TextLabel(Strings.get(307));
            empty.anchor = Graphics.TOP | Graphics.HCENTER;
            content.addItem(empty, false);
        }
        content.setLayoutMode(1);
    }

    /** Makes the list current with entry index (or the last) focused; back false leaves no back command. */
    public void show(int index, boolean back) {
        content.focus();
        if (!entries.isEmpty()) {
            content.setFocus(content.getItem(Math.min(index, entries.size() - 1)));
        }
        if (!back) {
            rightCommand = null;
        }
        Navigator.getCurrent().switchTo(this);
    }

    public void paint() {
        super.paint();
        if (status != null) {
            Graphics g = Navigator.graphics;
            int h = Fonts.defaultFont.getHeight() + 4;
            int top = Navigator.height - Layout.bottomHeight - h;
            g.setColor(Palette.barColor);
            g.fillRect(0, top, Navigator.width, h);
            Fonts.defaultFont.drawString(g, status, Navigator.centerX, top + 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void invoke(Object o) {
        Object[] args = (Object[]) o;
        switch (((MenuItem2) args[0]).id) {
        case 1:
            Item item = (Item) ((ItemCell) args[1]).entry;
            Alerts.show(item.name + "\n" + item.description, null, null, DeviceInfo.closeCommand);
            break;
        case 2:
            switchTo(owner);
            break;
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        owner = null;
    }
}
