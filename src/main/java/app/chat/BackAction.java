/*
 * Callback that ignores its argument and tells the stored controller to go back.
 */
package app.chat;

public final class BackAction
  implements Callback
{
  private final GameController controller;

  BackAction(GameController paramGameController)
  {
    controller = paramGameController;
  }

  public final void invoke(Object paramObject)
  {
    controller.back();
  }
}
