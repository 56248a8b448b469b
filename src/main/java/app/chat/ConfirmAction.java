package app.chat;

/** Answers an invitation (121/17): sends the answer (true) and closes its box. */
public final class ConfirmAction implements Callback {
    private final int id;
    private final TextBox box;

    ConfirmAction(MessageHandler handler, int id, TextBox box) {
        this.id = id;
        this.box = box;
    }

    public final void invoke(Object o) {
        box.hide();
        GameNet.answerRequest(id, true);
    }
}
