package app.chat;

public final class ResumeAction
  implements Callback
{
  ResumeAction(GameController paramGameController)
  {
  }

  public final void invoke(Object paramObject)
  {
    // Callback that ignores its argument and calls sendStatusOn with 1.
    GameNet.sendStatusOn(1);
  }
}
