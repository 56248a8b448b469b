package app.chat;

/**
 * A dialog over the current screen with up to three commands on the softkeys (left, fire,
 * right). Only one dialog shows at a time (Screen.dialog); showing one over another with
 * stack true brings the earlier one back when it hides.
 */
public class Alerts extends Overlay {
    /** The command of an empty softkey: no label, no action. */
    public static MenuItem2 emptyItem = new MenuItem2(-1, "", null);

    public int border = 2;
    public int padding = Layout.padding;
    public Rect contentArea = new Rect(0, 0, 0, 0);
    public MenuItem2 leftItem = emptyItem;
    public MenuItem2 centerItem = emptyItem;
    public MenuItem2 rightItem = emptyItem;
    /** A plain fill with no frame. */
    public boolean plain;
    /** The dialog to show again when this one hides. */
    public Alerts previous;

    /** A text box with the three commands (null for none). */
    public static void show(String text, MenuItem2 left, MenuItem2 center, MenuItem2 right) {
        show(text, left, center, right, false);
    }

    public static void show(String text, MenuItem2 left, MenuItem2 center, MenuItem2 right, boolean stack) {
        new TextBox(text, left, center, right, 0).show(stack);
    }

    /** Asks the canvas to repaint the area. */
    public static void repaintRegion(int x, int y, int width, int height) {
        if (Navigator.main != null) {
            Navigator.main.repaint(x, y, width, height);
        }
    }

    public void paint() {
        if (plain) {
            Navigator.graphics.setColor(Palette.dialogBackground);
            Navigator.graphics.fillRect(0, 0, width, height);
        } else {
            UiPainter.drawPanel(0, 0, width, height, Navigator.graphics);
        }
    }

    /** Left softkey (-6), fire (-5) and right softkey (-7) select the commands with {item, dialog}. */
    public boolean handleKey(int keyState, int keyCode) {
        if (keyState != 0) {
            return false;
        }
        MenuItem2 item = keyCode == -6 ? leftItem : keyCode == -5 ? centerItem : keyCode == -7 ? rightItem : null;
        if (item == null) {
            return false;
        }
        item.select(new Object[] { item, this });
        return true;
    }

    public void show(boolean stack) {
        if (Screen.dialog != this) {
            previous = stack ? Screen.dialog : null;
            Screen.dialog = this;
        }
    }

    public void hide() {
        if (Screen.dialog == this) {
            Screen.dialog = previous;
        }
        previous = null;
    }
}
