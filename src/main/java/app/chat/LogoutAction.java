package app.chat;

public final class LogoutAction implements Callback
{
  LogoutAction(GameController paramGameController)
  {
  }

  public final void invoke(Object paramObject)
  {
    // Shows progress, sends the request, then drops the connection back to the login screen.
    DeviceInfo.setBusy(Strings.get(552), true);
    GameNet.sendLogout();
    GameNet.logout();
  }
}
