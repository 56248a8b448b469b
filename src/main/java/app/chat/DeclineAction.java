package app.chat;

/** Declines the server's 45/4 question: sends the answer (false) and closes the dialog. */
public final class DeclineAction implements Callback {
    private final int id;
    private final Screen screen;

    DeclineAction(MessageHandler handler, int id, Screen screen) {
        this.id = id;
        this.screen = screen;
    }

    public final void invoke(Object o) {
        screen.dismiss();
        GameNet.answerQuery(id, false);
    }
}
