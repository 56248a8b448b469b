package app.chat;

/** Fetches a text page (help, legal) over HTTP on its own thread; the token goes in the query. */
public final class HttpTask implements Runnable {

    private String token;
    private String url;
    private Callback onText;
    private Callback onFail;

    public HttpTask(String token, String url, Callback onText, Callback onFail) {
        this.token = token;
        this.url = url;
        this.onText = onText;
        this.onFail = onFail;
    }

    public final void run() {
        GameNet.fetchText(token == null ? url : url + "?token=" + token, onText, onFail);
    }
}
