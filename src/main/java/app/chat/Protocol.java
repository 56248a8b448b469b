package app.chat;

/** What the socket reader calls: onConnect after connecting, dispatch per frame, onConnectionLost on failure. */
public interface Protocol {
    void onConnect();

    void dispatch(Packet packet);

    void onConnectionLost();

    void shutdown();
}
