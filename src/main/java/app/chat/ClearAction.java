/*
 * Callback that removes the centre soft-key item from the given menu screen's list.
 */
package app.chat;

public final class ClearAction
  implements Callback
{
  private final MenuScreen menu;

  ClearAction(MenuScreen paramMenuScreen)
  {
    menu = paramMenuScreen;
  }

  public final void invoke(Object paramObject)
  {
    MenuScreen.getList(menu).centerItem = null;
  }
}
