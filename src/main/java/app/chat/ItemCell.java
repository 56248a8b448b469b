package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list or grid cell showing one entry (a player, a friend entry, a counter, a Listable with its
 * icons or any object's text); fire runs clickAction (or offers it with menuAction in a menu).
 */
public class ItemCell extends MenuItem {
    public Object entry;
    /** Text style of the name; null uses idleStyle or focusStyle. */
    public Style style;
    public Style idleStyle = Fonts.defaultFont;
    public Style focusStyle = Fonts.defaultFont;
    /** Style of the focus marker. */
    public Style borderStyle;
    /** Fill colours, -1 for none. */
    public int background = -1;
    public int focusBackground = -1;
    /** Left inset of the text. */
    public int defaultOffset = 4;
    public int drawOffset = 4;
    public MenuItem2 clickAction;
    public MenuItem2 menuAction;

    public ItemCell(Object entry, int x, int y, int width, int height) {
        this.entry = entry;
        setBounds(x, y, width, height);
    }

    /** The entry's name. */
    public String getText() {
        if (entry instanceof ActiveBoard) {
            return ((ActiveBoard) entry).getName();
        }
        if (entry instanceof FriendEntry) {
            return ((FriendEntry) entry).name;
        }
        if (entry instanceof CounterLabel) {
            return String.valueOf(((CounterLabel) entry).count);
        }
        if (entry instanceof Item) {
            Item item = (Item) entry;
            return item.count > 1 ? item.name + " x" + item.count : item.name;
        }
        if (entry instanceof MenuItem2) {
            return ((MenuItem2) entry).label;
        }
        if (entry instanceof Listable) {
            return ((Listable) entry).getLabel();
        }
        return entry == null ? "" : entry.toString();
    }

    /** The line under the name, or null. */
    public String getDetail() {
        if (entry instanceof FriendEntry) {
            return ((FriendEntry) entry).text;
        }
        if (entry instanceof CounterLabel) {
            return String.valueOf(((CounterLabel) entry).total);
        }
        if (entry instanceof Item) {
            return ((Item) entry).description;
        }
        if (entry instanceof ActiveBoard) {
            return ((ActiveBoard) entry).info;
        }
        if (entry instanceof Listable) {
            return ((Listable) entry).getDescription();
        }
        return null;
    }

    public void paint() {
        Graphics g = Navigator.graphics;
        int fill = focused ? focusBackground : background;
        if (fill != -1) {
            g.setColor(fill);
            g.fillRect(0, 0, width, height);
        }
        if (focused) {
            g.setColor(0xFFCC00);
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public void paintContent() {
        Graphics g = Navigator.graphics;
        Style name = style != null ? style : focused ? focusStyle : idleStyle;
        String detail = getDetail();
        int textH = name.getHeight() + (detail != null ? name.getHeight() : 0);
        int ty = (height - textH) >> 1;
        int tx = drawOffset;
        if (focused && borderStyle != null) {
            borderStyle.drawString(g, ">", tx, ty, Graphics.TOP | Graphics.LEFT);
            tx += borderStyle.stringWidth("> ");
        }
        if (entry instanceof Listable) {
            // the entry's icon left of the text, its side icon at the right edge
            Image icon = ((Listable) entry).getImage();
            Image side = ((Listable) entry).getSideImage();
            if (icon != null) {
                g.drawImage(icon, tx, height >> 1, Graphics.LEFT | Graphics.VCENTER);
                tx += icon.getWidth() + 2;
            }
            if (side != null) {
                g.drawImage(side, width - 2, height >> 1, Graphics.RIGHT | Graphics.VCENTER);
            }
        }
        if (width < 4 * name.stringWidth("0000")) {
            // a small grid cell: centred
            name.drawString(g, getText(), width >> 1, ty, Graphics.TOP | Graphics.HCENTER);
            if (detail != null) {
                (focused ? focusStyle : idleStyle).drawString(g, detail, width >> 1, ty + name.getHeight(), Graphics.TOP | Graphics.HCENTER);
            }
            return;
        }
        name.drawString(g, getText(), tx, ty, Graphics.TOP | Graphics.LEFT);
        if (detail != null) {
            (focused ? focusStyle : idleStyle).drawString(g, detail, tx, ty + name.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Runs the centre item when one is set; else, with a menuAction, opens a menu of clickAction
     * and menuAction; else runs clickAction, with {command, cell}.
     */
    public void onClick() {
        if (centerItem == null && menuAction != null) {
            Vector menu = new Vector();
            if (clickAction != null) {
                menu.addElement(clickAction);
            }
            menu.addElement(menuAction);
            Navigator.getCurrent().showMenu(menu, 0);
            return;
        }
        MenuItem2 command = centerItem != null ? centerItem : clickAction;
        if (command != null) {
            command.select(new Object[] { command, this });
        }
    }
}
