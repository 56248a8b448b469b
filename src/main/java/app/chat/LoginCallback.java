package app.chat;

/**
 * Receives the fetched server list text and shows the new list; for a login retry (a task given)
 * it then connects and logs in again with the stored nick and password.
 */
public final class LoginCallback implements Callback {

    private final ConnectTask2 task;

    LoginCallback(ConnectTask2 task) {
        this.task = task;
    }

    public final void invoke(Object o) {
        GameNet.parseServerList((String) o);
        GameController.refreshServers();
        GameController.busy = false;
        if (task != null) {
            new GameController().login();
        }
    }
}
