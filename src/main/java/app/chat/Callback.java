package app.chat;

/** A menu or network callback: one call with one argument. */
public interface Callback {
    void invoke(Object o);
}
