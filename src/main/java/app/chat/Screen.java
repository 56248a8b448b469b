package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the full screens: a title bar, the child widgets, softkeys, and (shared by all screens)
 * the dialog, the popup menu and the overlays shown over the current screen. Each frame the canvas
 * calls update() then paint() then paintOver().
 */
public class Screen implements Callback {
    /** The dialog shown over the current screen; it gets the keys first. */
    public static Alerts dialog;
    /** The popup (a menu opened by showMenu) over the current screen. */
    public static Screen popup;
    /** Overlays (Options) shown over the current screen. */
    public static Vector overlays;

    public String title;
    public String screenName;
    public MenuItem2 leftCommand;
    public MenuItem2 rightCommand;
    public MenuItem2 centerButton;
    /** Effects drawn over the screen (floaters, bubbles); each is a MenuItem, dropped when hidden. */
    public Vector effects = new Vector();
    /** Child widgets (MenuItems), painted in order; the last one gets the keys. */
    public Vector widgets = new Vector();
    public Navigator navigator = new Navigator(widgets);
    /** The body container made by buildLayout. */
    public ItemContainer content;
    public InputBar inputBar;
    public Overlay overlay;
    /** The screen that switchTo(null) returns to. */
    public Screen previous;

    /** Popup menu state (used when this screen is a popup made by showMenu). */
    private Vector menuItems;
    private int menuIndex;
    private Screen menuOwner;

    public Screen(boolean full) {
        if (full) {
            buildLayout(Navigator.width, false);
        }
    }

    /** Makes the body container between the title bar and the softkey bar. */
    public void buildLayout(int width, boolean ignore) {
        widgets.removeElement(content);
        content = new ItemContainer(0, Layout.headerHeight, width, Navigator.height - Layout.headerHeight - Layout.bottomHeight);
        widgets.addElement(content);
    }

    public void update() {
        if (!widgets.isEmpty() && !((MenuItem) widgets.lastElement()).focused) {
            ((MenuItem) widgets.lastElement()).focus();
        }
        for (int i = 0; i < widgets.size(); i++) {
            ((MenuItem) widgets.elementAt(i)).update();
        }
    }

    public void drawBackground() {
        Navigator.graphics.setColor(Palette.background);
        Navigator.graphics.fillRect(0, 0, Navigator.width, Navigator.height);
    }

    public void paint() {
        if (isMenu()) {
            paintMenu();
            return;
        }
        drawBackground();
        for (int i = 0; i < widgets.size(); i++) {
            ((MenuItem) widgets.elementAt(i)).draw();
        }
        if (title != null) {
            Graphics g = Navigator.graphics;
            g.setColor(Palette.barColor);
            g.fillRect(0, 0, Navigator.width, Layout.headerHeight);
            Fonts.defaultFont.drawString(g, title, Navigator.centerX, (Layout.headerHeight - Fonts.defaultFont.getHeight()) >> 1,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    /** Paints, over the current screen, the overlays, effects, popup, dialog and softkey bar. */
    static void paintOver(Screen screen) {
        for (int i = 0; i < overlays.size(); i++) {
            ((Overlay) overlays.elementAt(i)).draw();
        }
        for (int i = 0; i < screen.effects.size(); i++) {
            ((MenuItem) screen.effects.elementAt(i)).draw();
        }
        if (popup != null) {
            popup.paint();
        }
        if (dialog != null) {
            dialog.draw();
        }
        if (dialog != null) {
            paintSoftkeys(dialog.leftItem, dialog.centerItem, dialog.rightItem);
        } else if (popup != null) {
            paintSoftkeys(popup.leftCommand, popup.centerButton, popup.rightCommand);
        } else if (screen.leftCommand != null || screen.rightCommand != null || screen.centerButton != null) {
            paintSoftkeys(screen.leftCommand, screen.centerButton, screen.rightCommand);
        }
    }

    /** The softkey bar at the bottom: left, centre and right labels. */
    static void paintSoftkeys(MenuItem2 left, MenuItem2 center, MenuItem2 right) {
        Graphics g = Navigator.graphics;
        int top = Navigator.height - Layout.bottomHeight;
        int y = top + ((Layout.bottomHeight - Fonts.defaultFont.getHeight()) >> 1);
        g.setColor(Palette.barColor);
        g.fillRect(0, top, Navigator.width, Layout.bottomHeight);
        if (left != null && left.label != null) {
            Fonts.defaultFont.drawString(g, left.label, Layout.padding, y, Graphics.TOP | Graphics.LEFT);
        }
        if (center != null && center.label != null) {
            Fonts.defaultFont.drawString(g, center.label, Navigator.centerX, y, Graphics.TOP | Graphics.HCENTER);
        }
        if (right != null && right.label != null) {
            Fonts.defaultFont.drawString(g, right.label, Navigator.width - Layout.padding, y, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /** Runs the ticks of the shared parts and drops finished effects. */
    static void tickOver(Screen screen) {
        for (int i = screen.effects.size() - 1; i >= 0; i--) {
            MenuItem item = (MenuItem) screen.effects.elementAt(i);
            item.update();
            if (!item.visible) {
                screen.effects.removeElementAt(i);
            }
        }
        for (int i = 0; i < overlays.size(); i++) {
            ((Overlay) overlays.elementAt(i)).tick();
        }
        if (dialog != null) {
            dialog.tick();
        }
    }

    /**
     * A key for the current screen (keyState 0 press, 1 repeat): the dialog, then the popup, then
     * the top overlay take it; otherwise the softkeys fire the commands and other keys go to the
     * top widget.
     */
    public boolean onKey(int keyState, int keyCode) {
        if (isMenu()) {
            return keyState == 0 && menuKey(keyCode);
        }
        if (dialog != null) {
            return dialog.handleKey(keyState, keyCode);
        }
        if (popup != null && popup != this) {
            return popup.onKey(keyState, keyCode);
        }
        if (!overlays.isEmpty()) {
            return ((Overlay) overlays.lastElement()).handleKey(keyState, keyCode);
        }
        if (keyState == 0) {
            MenuItem2 command = keyCode == -6 ? leftCommand : keyCode == -7 ? rightCommand : null;
            if (command != null) {
                command.select(new Object[] { command, this });
                return true;
            }
        }
        if (!widgets.isEmpty() && ((MenuItem) widgets.lastElement()).handleKey(keyState, keyCode)) {
            return true;
        }
        if (keyState == 0 && keyCode == -5 && centerButton != null) {
            centerButton.select(new Object[] { centerButton, this });
            return true;
        }
        return false;
    }

    /** Nothing by default: screens that hold commands answer them. */
    public void invoke(Object o) {
    }

    /** Puts the softkeys in place after the commands changed; the bar reads them each frame. */
    public void layoutButtons() {
    }

    /** Opens a popup menu of MenuItem2s with the given one selected. */
    public void showMenu(Vector menu, int selected) {
        Screen menuScreen = new Screen(false);
        menuScreen.menuItems = menu;
        menuScreen.menuIndex = selected;
        menuScreen.menuOwner = this;
        menuScreen.leftCommand = new MenuItem2(-1, Strings.get(419), null);
        menuScreen.rightCommand = DeviceInfo.closeCommand;
        setPopup(menuScreen);
    }

    /** Closes the popup menu. */
    public void hideMenu() {
        popup = null;
    }

    /** Closes the dialog and the popup menu. */
    public void closePopup() {
        dismiss();
        hideMenu();
    }

    /** Closes the dialog. */
    public void dismiss() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    /** Drops the dialog, the popup and the overlays. */
    public void clear() {
        dialog = null;
        popup = null;
        overlays.removeAllElements();
    }

    /** Lays out the widgets again. */
    public void redraw() {
        for (int i = 0; i < widgets.size(); i++) {
            Object w = widgets.elementAt(i);
            if (w instanceof ItemContainer) {
                ((ItemContainer) w).layout();
            }
        }
    }

    /** Called when the player's own state changed. */
    public void refreshSelf() {
        redraw();
    }

    /** Goes to the given screen, or back to the previous one for null. */
    public void switchTo(Screen screen) {
        if (screen == null) {
            screen = previous;
        } else if (screen != this) {
            screen.previous = this;
        }
        if (screen != null) {
            Navigator.setScreen(screen);
        }
    }

    public static void setPopup(Screen screen) {
        popup = screen;
    }

    /** A system line in the chat room, or a bubble notice when no chat room is open. */
    public static void addChat(String text) {
        if (ChatScreen.instance != null && Navigator.activeScreen == ChatScreen.instance) {
            ChatScreen.instance.addChatLine("", text, "");
        } else if (Navigator.activeScreen != null) {
            Bubble bubble = new Bubble(text);
            bubble.start();
            Navigator.activeScreen.effects.addElement(bubble);
        }
    }

    public static void showError(String text) {
        Alerts.show(text, null, null, DeviceInfo.closeCommand);
    }

    // ---- popup menu (when this screen is one) ----

    private boolean isMenu() {
        return menuItems != null;
    }

    private void selectMenuItem() {
        MenuItem2 item = (MenuItem2) menuItems.elementAt(menuIndex);
        if (popup == this) {
            popup = null;
        }
        item.select(new Object[] { item, menuOwner });
    }

    /** The popup menu box, bottom-left above the softkey bar. */
    private void paintMenu() {
        Graphics g = Navigator.graphics;
        Style font = Fonts.defaultFont;
        int lineHeight = font.getHeight() + 4;
        int w = 0;
        for (int i = 0; i < menuItems.size(); i++) {
            w = Math.max(w, font.stringWidth(((MenuItem2) menuItems.elementAt(i)).label));
        }
        w = Math.min(w + (Layout.padding << 1), Navigator.width - 4);
        int h = lineHeight * menuItems.size() + 4;
        int x = 2;
        int y = Navigator.height - Layout.bottomHeight - h - 2;
        g.setColor(Palette.menuBackground);
        g.fillRect(x, y, w, h);
        g.setColor(Palette.menuBorder);
        g.drawRect(x, y, w - 1, h - 1);
        for (int i = 0; i < menuItems.size(); i++) {
            int ly = y + 2 + i * lineHeight;
            if (i == menuIndex) {
                g.setColor(Palette.menuFocus);
                g.fillRect(x + 1, ly, w - 2, lineHeight);
            }
            font.drawString(g, ((MenuItem2) menuItems.elementAt(i)).label, x + Layout.padding, ly + 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    private boolean menuKey(int keyCode) {
        int n = menuItems.size();
        if (n == 0) {
            return false;
        }
        if (keyCode == -1) {
            menuIndex = (menuIndex + n - 1) % n;
        } else if (keyCode == -2) {
            menuIndex = (menuIndex + 1) % n;
        } else if (keyCode == -5 || keyCode == -6) {
            selectMenuItem();
        } else if (keyCode == -7) {
            // the right softkey: the menu's close command (DeviceInfo.closeCommand unless the owner set another)
            popup = null;
            rightCommand.select(new Object[] { rightCommand, menuOwner });
        } else {
            return false;
        }
        return true;
    }

    public static void cinitclone() {
        overlays = new Vector();
    }

    public static void clears() {
        dialog = null;
        popup = null;
        overlays = null;
    }

    static {
        Static.regClass(61);
        cinitclone();
    }
}
