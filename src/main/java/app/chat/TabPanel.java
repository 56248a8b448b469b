package app.chat;

import java.util.Vector;

/**
 * Pages (ItemContainers) under a tab bar; one page shows and takes the keys, left and right switch
 * pages. Without tabs it is a plain container.
 */
public class TabPanel extends ItemContainer {
    public ListView tabBar = new ListView();
    public Vector tabs = new Vector();
    /** Told the new tab index (an Integer) after selectTab changes the tab. */
    public Callback tabListener;
    private int current = -1;

    public TabPanel(int x, int y, int width, int height) {
        super(x, y, width, height);
        tabBar.horizontal = true;
        tabBar.setBounds(0, 0, width, Layout.barHeight);
    }

    public void addTab(String title, ItemContainer page) {
        String[] labels = new String[tabs.size() + 1];
        System.arraycopy(tabBar.indexLabels, 0, labels, 0, tabs.size());
        labels[tabs.size()] = title;
        tabs.addElement(page);
        tabBar.setItems(labels);
        layout();
    }

    public ItemContainer getTab(int index) {
        return (ItemContainer) tabs.elementAt(index);
    }

    /** The index of the shown tab, -1 before one is shown. */
    public int getActiveTab() {
        return current;
    }

    /** The bar across the top and each page below it. */
    public void layout() {
        if (tabs.isEmpty()) {
            super.layout();
            return;
        }
        tabBar.measure();
        if (!tabBar.autoSize) {
            tabBar.width = width;
        }
        for (int i = 0; i < tabs.size(); i++) {
            ItemContainer page = getTab(i);
            page.y = tabBar.height;
            if (page.y + page.height > height) {
                page.height = height - page.y;
            }
            page.layout();
        }
    }

    /** Shows the page and gives it the focus, without telling the listener. */
    public void showTab(int index) {
        if (current >= 0 && current != index) {
            getTab(current).blur();
        }
        current = index;
        tabBar.selectedIndex = index;
        getTab(index).focus();
    }

    /** Shows the page and tells the listener when the tab changed. */
    public void selectTab(int index) {
        int before = current;
        showTab(index);
        if (before != index && tabListener != null) {
            tabListener.invoke(new Integer(index));
        }
    }

    public void focus() {
        if (tabs.isEmpty()) {
            super.focus();
            return;
        }
        focused = true;
        showTab(current < 0 ? 0 : current);
    }

    public void blur() {
        super.blur();
        if (current >= 0) {
            getTab(current).blur();
        }
    }

    public void update() {
        super.update();
        if (current >= 0) {
            getTab(current).update();
        }
    }

    public void paintContent() {
        if (tabs.isEmpty()) {
            super.paintContent();
            return;
        }
        tabBar.draw();
        if (current >= 0) {
            getTab(current).draw();
        }
    }

    /**
     * The page takes the key first. Left goes to the tab before; right to the tab after, and from
     * the last back to the first when cyclic.
     */
    public boolean handleKey(int keyState, int keyCode) {
        if (tabs.isEmpty()) {
            return super.handleKey(keyState, keyCode);
        }
        if (!focused) {
            focus();
        }
        if (getTab(current).handleKey(keyState, keyCode)) {
            return true;
        }
        if (keyState != 0) {
            return false;
        }
        if (keyCode == -3 && current > 0) {
            selectTab(current - 1);
            return true;
        }
        if (keyCode == -4 && (current < tabs.size() - 1 || cyclic)) {
            selectTab((current + 1) % tabs.size());
            return true;
        }
        return false;
    }
}
