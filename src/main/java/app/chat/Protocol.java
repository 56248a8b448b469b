package app.chat;

/** What the socket reader calls: reset after connecting, dispatch per frame, refresh on failure. */
public interface Protocol {
    void reset();

    void dispatch(Packet packet);

    void refresh();

    void shutdown();
}
