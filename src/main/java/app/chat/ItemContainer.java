package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A widget holding other widgets: kept where they are (layout mode 0), stacked as a list (1) or
 * set in a grid of columns (2), with one focused child moved by the arrow keys and scrolled into
 * view.
 */
public class ItemContainer extends MenuItem {
    public Vector items = new Vector();
    public MenuItem focusedItem;
    public int columns = 1;
    /** Space between list rows and between grid cells. */
    public int gap = 2;
    /** Extra space between list rows. */
    public int itemSpacing;
    /** Space around a grid. */
    public int padding;
    /** Left and right space of a list. */
    public int margin;
    public boolean scrollable;
    /** Left and right run on across the rows of a grid. */
    public boolean wrapping;
    /** Moving past the last child goes to the first, and back. */
    public boolean cyclic;
    /** Size of everything laid out. */
    public Rect contentSize = new Rect(0, 0, 0, 0);
    /** The command of a paged list's cells. */
    public MenuItem2 pageItem;
    public int scrollY;
    public int layoutMode;

    public ItemContainer() {
    }

    public ItemContainer(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public void addItem(MenuItem item) {
        addItem(item, true);
    }

    /** relayout false leaves the layout for a later setLayoutMode or layout. */
    public void addItem(MenuItem item, boolean relayout) {
        items.addElement(item);
        if (relayout) {
            layout();
        }
    }

    public void removeItem(MenuItem item) {
        items.removeElement(item);
        if (focusedItem == item) {
            focusedItem = null;
            if (focused) {
                focus();
            }
        }
        layout();
    }

    public void clearItems() {
        items.removeAllElements();
        focusedItem = null;
        scrollY = 0;
        contentSize.width = 0;
        contentSize.height = 0;
    }

    public MenuItem getItem(int index) {
        return (MenuItem) items.elementAt(index);
    }

    /** The index of the focused child while this container has the focus, else -1. */
    public int findSelectedIndex() {
        syncFocus();
        if (!focused || focusedItem == null) {
            return -1;
        }
        return items.indexOf(focusedItem);
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
        layout();
    }

    public void layout() {
        int n = items.size();
        if (layoutMode == 2 || columns > 1) {
            if (columns < 1) {
                columns = 1;
            }
            int rows = (n + columns - 1) / columns;
            int cellW = 0;
            int cellH = 0;
            for (int i = 0; i < n; i++) {
                MenuItem c = getItem(i);
                c.x = padding + gap + (i % columns) * (c.width + gap);
                c.y = padding + (i / columns) * c.height;
                cellW = c.width;
                cellH = c.height;
            }
            contentSize.width = columns * cellW;
            contentSize.height = rows * cellH;
        } else if (layoutMode == 1) {
            int y = 0;
            for (int i = 0; i < n; i++) {
                MenuItem c = getItem(i);
                c.x = margin;
                c.y = y;
                c.width = width - (margin << 1);
                y += c.height + gap + itemSpacing;
            }
            contentSize.width = width;
            contentSize.height = y;
        } else {
            int bottom = 0;
            for (int i = 0; i < n; i++) {
                MenuItem c = getItem(i);
                if (c.y + c.height > bottom) {
                    bottom = c.y + c.height;
                }
            }
            contentSize.width = width;
            contentSize.height = bottom;
        }
        if (focusedItem != null) {
            scrollTo(focusedItem);
        }
    }

    public void update() {
        super.update();
        for (int i = 0; i < items.size(); i++) {
            getItem(i).update();
        }
    }

    public void focus() {
        focused = true;
        syncFocus();
        setFocus(focusedItem != null ? focusedItem : next(-1, 1));
    }

    public void blur() {
        focused = false;
        if (focusedItem != null) {
            focusedItem.blur();
        }
    }

    /** Moves the focus to the child. */
    public void setFocus(MenuItem item) {
        if (focusedItem != null && focusedItem != item) {
            focusedItem.blur();
        }
        focusedItem = item;
        if (item != null) {
            if (!item.focused) {
                item.focus();
            }
            scrollTo(item);
        }
    }

    /** Takes over a focus given straight to a child (child.focus()). */
    void syncFocus() {
        for (int i = 0; i < items.size(); i++) {
            MenuItem c = getItem(i);
            if (c.focused && c != focusedItem) {
                setFocus(c);
            }
        }
    }

    static boolean canFocus(MenuItem item) {
        return item.visible && !(item instanceof TextLabel);
    }

    /** The first focusable child from index from + step on, or null. */
    private MenuItem next(int from, int step) {
        for (int i = from + step; i >= 0 && i < items.size(); i += step) {
            if (canFocus(getItem(i))) {
                return getItem(i);
            }
        }
        return null;
    }

    /** Keeps the child inside the visible height. */
    public void scrollTo(MenuItem item) {
        if (item.y - scrollY < 0) {
            scrollY = item.y;
        } else if (item.y + item.height - scrollY > height) {
            scrollY = item.y + item.height - height;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
    }

    /** The focused child gets the key first; what it leaves moves the focus. */
    public boolean handleKey(int keyState, int keyCode) {
        if (!focused) {
            focus();
        }
        syncFocus();
        if (focusedItem != null && focusedItem.handleKey(keyState, keyCode)) {
            return true;
        }
        boolean grid = layoutMode == 2 || columns > 1;
        boolean across = keyCode == -3 || keyCode == -4;
        int step;
        if (keyCode == -1 || keyCode == -2) {
            step = grid ? columns : 1;
        } else if (grid && across) {
            step = 1;
        } else {
            return false;
        }
        if (keyCode == -1 || keyCode == -3) {
            step = -step;
        }
        int index = focusedItem == null ? -1 : items.indexOf(focusedItem);
        MenuItem target;
        if (index < 0) {
            target = step < 0 ? next(items.size(), -1) : next(-1, 1);
        } else {
            int to = index + step;
            if (across && !wrapping && (to < 0 || to >= items.size() || to / columns != index / columns)) {
                return false;
            }
            target = next(index, step);
            if (target == null && step > 1 && index / columns < (items.size() - 1) / columns) {
                // the last row may be short: down goes to the last child
                target = next(items.size(), -1);
            }
            if (target == null && cyclic) {
                target = step > 0 ? next(-1, 1) : next(items.size(), -1);
            }
        }
        if (target == null || target == focusedItem) {
            return false;
        }
        setFocus(target);
        return true;
    }

    /** Background; the origin is the container's top-left corner. */
    public void paintBackground() {
    }

    public void paint() {
        paintBackground();
    }

    /** The children, shifted by the scroll offset, and a scroll bar when they do not fit. */
    public void paintContent() {
        syncFocus();
        Graphics g = Navigator.graphics;
        g.translate(0, -scrollY);
        for (int i = 0; i < items.size(); i++) {
            MenuItem c = getItem(i);
            if (c.y + c.height > scrollY && c.y < scrollY + height) {
                c.draw();
            }
        }
        g.translate(0, scrollY);
        if (contentSize.height > height && height > 0) {
            int barH = Math.max(8, height * height / contentSize.height);
            int barY = (height - barH) * scrollY / Math.max(1, contentSize.height - height);
            g.setColor(0x808080);
            g.fillRect(width - 3, barY, 2, barH);
        }
    }
}
