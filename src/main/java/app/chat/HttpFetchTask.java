package app.chat;

/** Fetches the server list text over HTTP on its own thread. */
public final class HttpFetchTask implements Runnable {

    private Callback onText;
    private Callback onFail;

    public HttpFetchTask(Callback onText, Callback onFail) {
        this.onText = onText;
        this.onFail = onFail;
    }

    public final void run() {
        GameNet.fetchText(GameNet.serverListUrl, onText, onFail);
    }
}
