package app.chat;

/** Answers an invitation (121/17): sends the answer (false) and closes its box. */
public final class RejectAction implements Callback {
    private final int id;
    private final TextBox box;

    RejectAction(MessageHandler handler, int id, TextBox box) {
        this.id = id;
        this.box = box;
    }

    public final void invoke(Object o) {
        box.hide();
        GameNet.answerRequest(id, false);
    }
}
