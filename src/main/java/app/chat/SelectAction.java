/*
 * Callback that closes the choice screen's menu, then selects the option at the list's selected
 * index.
 */
package app.chat;

public final class SelectAction implements Callback
{
  private final ChoiceScreen screen;

  SelectAction(ChoiceScreen paramChoiceScreen)
  {
    screen = paramChoiceScreen;
  }

  public final void invoke(Object paramObject)
  {
    ChoiceScreen.getMenu(screen).close();
    screen.select(screen.options[ChoiceScreen.getList(screen).getSelectedIndex()]);
  }
}
