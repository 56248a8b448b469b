package app.chat;

public final class LogoutAction implements Callback
{
  LogoutAction(GameController paramGameController)
  {
  }

  public final void invoke(Object paramObject)
  {
    // Shows progress, then sends the request. The argument is ignored.
    DeviceInfo.setBusy(Strings.get(552), true);
    GameNet.sendRequestSixtyFour();
  }
}
