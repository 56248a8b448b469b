package app.chat;

/** Receives the fetched server list text of a login retry and shows the new list. */
public final class LoginCallback implements Callback {

    LoginCallback(ConnectTask2 task) {
    }

    public final void invoke(Object o) {
        GameNet.parseServerList((String) o);
        GameController.refreshServers();
        GameController.busy = false;
    }
}
