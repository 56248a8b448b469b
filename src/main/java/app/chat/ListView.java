package app.chat;

import javax.microedition.lcdui.Graphics;

/**
 * A column (or, horizontal, a row such as a tab bar) of labels with one selected; the arrow keys
 * move the selection and fire runs the item's action.
 */
public class ListView extends MenuItem {
    public String[] indexLabels = new String[0];
    public int selectedIndex;
    public String text;
    public Style textFont = Fonts.defaultFont;
    public Style indexFont = Fonts.defaultFont;
    /** No frame or side column. */
    public boolean plain;
    /** Width of the side column of subclasses. */
    public int sideWidth;
    public boolean horizontal;
    /** Horizontal labels take their text's width instead of equal shares. */
    public boolean autoSize;
    public int rowHeight = Fonts.defaultFont.getHeight() + 4;
    private int top;

    public void setItems(String[] labels) {
        indexLabels = labels;
        if (selectedIndex >= labels.length) {
            selectedIndex = 0;
        }
        measure();
        layout();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Row height, and the width of an auto-sized row. */
    public void measure() {
        rowHeight = indexFont.getHeight() + 4;
        if (horizontal && autoSize) {
            int w = 0;
            for (int i = 0; i < indexLabels.length; i++) {
                w += indexFont.stringWidth(indexLabels[i]) + 8;
            }
            width = w;
        }
    }

    /** Keeps the selected row in view. */
    protected void layout() {
        int visible = Math.max(1, height / Math.max(1, rowHeight));
        if (selectedIndex < top) {
            top = selectedIndex;
        } else if (selectedIndex >= top + visible) {
            top = selectedIndex - visible + 1;
        }
    }

    /** The x of each label of a horizontal row, and its end at index length. */
    private int[] columns() {
        int n = indexLabels.length;
        int[] xs = new int[n + 1];
        for (int i = 0; i < n; i++) {
            xs[i + 1] = xs[i] + (autoSize ? indexFont.stringWidth(indexLabels[i]) + 8 : width / n);
        }
        return xs;
    }

    public void paint() {
        if (!plain) {
            Graphics g = Navigator.graphics;
            g.setColor(horizontal ? 0x305080 : 0xF0F0F0);
            g.fillRect(0, 0, width, height);
            if (focused && !horizontal) {
                g.setColor(0xFFCC00);
                g.drawRect(0, 0, width - 1, height - 1);
            }
        }
    }

    public void paintContent() {
        Graphics g = Navigator.graphics;
        if (horizontal) {
            int[] xs = columns();
            for (int i = 0; i < indexLabels.length; i++) {
                if (i == selectedIndex) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(xs[i], 2, xs[i + 1] - xs[i], height - 2);
                }
                g.setColor(0x808080);
                g.drawLine(xs[i + 1] - 1, 3, xs[i + 1] - 1, height - 3);
                indexFont.drawString(g, indexLabels[i], (xs[i] + xs[i + 1]) >> 1, (height - indexFont.getHeight()) >> 1, Graphics.TOP | Graphics.HCENTER);
            }
            return;
        }
        layout();
        for (int i = top; i < indexLabels.length; i++) {
            int ry = (i - top) * rowHeight;
            if (ry >= height) {
                break;
            }
            if (i == selectedIndex) {
                g.setColor(0xFFCC00);
                g.fillRect(1, ry, width - 2 - sideWidth, rowHeight);
            }
            indexFont.drawString(g, indexLabels[i], 4, ry + 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Up/down (left/right when horizontal) move the selection; fire runs the action. */
    public boolean handleKey(int keyState, int keyCode) {
        int back = horizontal ? -3 : -1;
        int forward = horizontal ? -4 : -2;
        if (keyCode == back && selectedIndex > 0) {
            --selectedIndex;
        } else if (keyCode == forward && selectedIndex < indexLabels.length - 1) {
            ++selectedIndex;
        } else {
            return super.handleKey(keyState, keyCode);
        }
        layout();
        return true;
    }

    /** Takes the list (opened as a menu) off the current screen. */
    public void close() {
        blur();
        if (Navigator.activeScreen != null) {
            Navigator.activeScreen.widgets.removeElement(this);
        }
    }
}
