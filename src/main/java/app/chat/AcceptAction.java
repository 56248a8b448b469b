package app.chat;

/** Accepts the server's 45/4 question: sends the answer (true) and closes the dialog. */
public final class AcceptAction implements Callback {
    private final int id;
    private final Screen screen;

    AcceptAction(MessageHandler handler, int id, Screen screen) {
        this.id = id;
        this.screen = screen;
    }

    public final void invoke(Object o) {
        screen.dismiss();
        GameNet.answerQuery(id, true);
    }
}
