package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * BoardList's grid of entries (CounterLabels), a page at a time: its one child, a
 * ScrollKeyHandler, holds the cells of the shown page and turns pages at either end. Fire on a
 * cell runs pageItem with the owner's selectedIndex set to the entry's index.
 */
public final class PagedList extends ItemContainer {
    private final BoardList owner;
    private final Vector entries;
    private final ScrollKeyHandler grid;
    private int page;
    private boolean built;

    PagedList(BoardList owner, int mode, Vector entries) {
        this.owner = owner;
        this.entries = entries;
        grid = new ScrollKeyHandler(this);
        grid.layoutMode = mode;
        addItem(grid, false);
    }

    private int pageSize() {
        int size = BoardList.getVisibleLimit(owner);
        return size > 0 ? size : Math.max(1, entries.size());
    }

    private int pageCount() {
        return Math.max(1, (entries.size() + pageSize() - 1) / pageSize());
    }

    /** Builds the first page once the owner has set the sizes. */
    public void update() {
        if (!built) {
            built = true;
            buildPage();
            focus();
        }
        super.update();
    }

    /** Fills the grid with the cells of the current page; no cell has the focus. */
    private void buildPage() {
        int size = BoardList.getItemSize(owner);
        grid.clearItems();
        grid.setBounds(0, 0, width, height);
        grid.columns = columns;
        grid.gap = gap;
        grid.padding = padding;
        grid.wrapping = wrapping;
        grid.cyclic = cyclic;
        int end = Math.min(entries.size(), (page + 1) * pageSize());
        for (int i = page * pageSize(); i < end; i++) {
            ItemCell cell = new ItemCell(entries.elementAt(i), 0, 0, size, size);
            cell.clickAction = pageItem;
            cell.focusBackground = Palette.menuFocus;
            grid.addItem(cell, false);
        }
        grid.layout();
        syncSelection();
    }

    /** The owner's selectedIndex follows the focused cell. */
    private void syncSelection() {
        int index = getSelectedIndex(this);
        owner.selectedIndex = page * pageSize() + (index < 0 ? 0 : index);
    }

    public final void turnPage(boolean forward) {
        page = (page + (forward ? 1 : pageCount() - 1)) % pageCount();
        buildPage();
    }

    public boolean handleKey(int keyState, int keyCode) {
        boolean used = super.handleKey(keyState, keyCode);
        syncSelection();
        return used;
    }

    /** The grid, and the page number when there are several. */
    public void paintContent() {
        grid.draw();
        if (isPaging(this)) {
            String label = (page + 1) + "/" + pageCount();
            Fonts.defaultFont.drawString(Navigator.graphics, label, width - 2, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    static Vector getItems(PagedList list) {
        return list.grid.items;
    }

    static int getSelectedIndex(PagedList list) {
        return list.grid.items.indexOf(list.grid.focusedItem);
    }

    static boolean isPaging(PagedList list) {
        return list.entries.size() > list.pageSize();
    }
}
