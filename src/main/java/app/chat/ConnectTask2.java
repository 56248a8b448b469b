/*
 * Runnable that starts the login task with a callback wrapping itself.
 */
package app.chat;

public final class ConnectTask2 implements Runnable
{
  ConnectTask2(ServerActions paramServerActions)
  {
  }

  public final void run()
  {
    GameNet.startLoginTask(new LoginCallback(this), null);
  }
}
