package app.chat;

/** After reconnecting to the default server: leaves to the login screen. */
public final class QuitAction implements Callback {
    private final MessageHandler handler;

    QuitAction(MessageHandler handler) {
        this.handler = handler;
    }

    public final void invoke(Object o) {
        handler.shutdown();
    }
}
