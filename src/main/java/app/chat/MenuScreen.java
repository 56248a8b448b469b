package app.chat;

import java.util.Vector;

/**
 * A full-screen menu of commands (MenuItem2s): fire on an entry marks it and puts Select on the
 * centre key (ConnectAction), Select runs the marked command, Cancel drops the mark (ClearAction).
 */
public final class MenuScreen extends Screen {
    public MenuScreen(String title, Vector commands) {
        super(true);
        this.title = title;
        this.screenName = "MENUSCREEN";
        content.scrollable = true;
        for (int i = 0; i < commands.size(); i++) {
            ItemCell cell = new ItemCell(commands.elementAt(i), 0, 0, content.width, Fonts.defaultFont.getHeight() + 8);
            cell.clickAction = new MenuItem2(-1, "", new ConnectAction(this, cell));
            cell.focusBackground = Palette.menuFocus;
            content.addItem(cell, false);
        }
        content.setLayoutMode(1);
        content.focus();
        leftCommand = new MenuItem2(Strings.get(41), new ClearAction(this));
        rightCommand = DeviceInfo.backCommand;
    }

    /** Only the marked entry keeps the centre item; the centre key shows it. */
    public void update() {
        super.update();
        for (int i = 0; i < content.items.size(); i++) {
            MenuItem cell = content.getItem(i);
            if (cell.centerItem != content.centerItem) {
                cell.centerItem = null;
            }
        }
        centerButton = content.centerItem;
    }

    /** Select: runs the command of the focused entry. */
    public void invoke(Object o) {
        content.centerItem = null;
        if (content.focusedItem != null) {
            MenuItem2 command = (MenuItem2) ((ItemCell) content.focusedItem).entry;
            command.select(new Object[] { command, this });
        }
    }

    static ItemContainer getList(MenuScreen screen) {
        return screen.content;
    }
}
