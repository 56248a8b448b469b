package app.chat;

/** The packet handler MessageHandler hands the types it does not handle itself. */
public interface ResultListener {
    void onResult(Packet p);
}
