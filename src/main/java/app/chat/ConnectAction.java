/*
 * Callback that puts a new centre soft-key item, aimed at the current screen, on the menu's list
 * and gives the stored cell that same item.
 */
package app.chat;

public final class ConnectAction
  implements Callback
{
  private final ItemCell item;
  private final MenuScreen menu;

  ConnectAction(MenuScreen paramMenuScreen, ItemCell paramItemCell)
  {
    menu = paramMenuScreen;
    item = paramItemCell;
  }

  public final void invoke(Object paramObject)
  {
    MenuScreen.getList(menu).centerItem = new MenuItem2(Strings.get(419), (MenuScreen)Navigator.getCurrent());
    item.centerItem = MenuScreen.getList(menu).centerItem;
  }
}
