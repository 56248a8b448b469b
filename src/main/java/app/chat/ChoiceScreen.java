/*
 * Shows the labels as a list; fire on the list runs selectItem, which hands the picked option on
 * through select. The left softkey (id 2) pushes a two-row menu, Select and Back, over the list,
 * and that menu's action (id 1) either picks or leaves. The right softkey (id 3) closes that menu
 * when it is open, else leaves the screen. getList and getMenu give other classes of the package
 * the two views.
 */
package app.chat;

/**
 * A screen to pick one of several options from a list; fire or the menu's Select hands the
 * option to the target (invoke) and goes back.
 */
public final class ChoiceScreen extends Screen {
    public Object[] options;
    private final Callback target;
    private final ListView list;
    /** Select and Back, opened over the list by the left softkey. */
    private final ListView menu;
    private final MenuItem2 selectItem;

    public ChoiceScreen(String title, String[] labels, Object[] options, Callback target) {
        super(true);
        this.title = title;
        this.screenName = "CHOICESCREEN";
        this.options = options;
        this.target = target;
        selectItem = new MenuItem2(Strings.get(419), new SelectAction(this));
        content.addItem(new SpacerPanel(this, 0, 0, content.width, Layout.padding), false);
        list = new ListView();
        list.setBounds(0, 0, content.width, content.height - Layout.padding);
        list.setItems(labels);
        list.action = selectItem;
        content.addItem(list, false);
        content.gap = 0;
        content.setLayoutMode(1);
        content.setFocus(list);
        menu = new ListView();
        menu.setItems(new String[] { Strings.get(419), Strings.get(55) });
        // The menu sits at the bottom left, half the screen wide and two rows tall, just above the
        // bottom bar.
        menu.setBounds(0, Navigator.height - Layout.bottomHeight - 2 * menu.rowHeight, Navigator.width >> 1, 2 * menu.rowHeight);
        menu.action = new MenuItem2(1, "", this);
        leftCommand = new MenuItem2(2, Strings.get(275), this);
        rightCommand = new MenuItem2(3, Strings.get(55), this);
    }

    /** Hands the option to the target and goes back. */
    public void select(Object option) {
        // The screen leaves before the target runs; with a null target picking only goes back.
        switchTo(null);
        if (target != null) {
            target.invoke(option);
        }
    }

    public void invoke(Object o) {
        switch (((MenuItem2) ((Object[]) o)[0]).id) {
        case 1:
            // Row 0 (Select) passes the menu's own arguments to selectItem, so it picks the same
            // way fire on the list does; row 1 (Back) closes the menu and leaves.
            if (menu.getSelectedIndex() == 0) {
                selectItem.select(o);
            } else {
                menu.close();
                switchTo(null);
            }
            break;
        case 2:
            // The check keeps a second left-softkey press from pushing the menu twice.
            if (!widgets.contains(menu)) {
                menu.selectedIndex = 0;
                navigator.push(menu);
                menu.focus();
            }
            break;
        case 3:
            if (widgets.contains(menu)) {
                menu.close();
            } else {
                switchTo(null);
            }
            break;
        }
    }

    static ListView getList(ChoiceScreen screen) {
        return screen.list;
    }

    static ListView getMenu(ChoiceScreen screen) {
        return screen.menu;
    }
}
