package app.chat;

/** A message of the inbox (type 44): kind, flag (kinds 2 and 4), sender, title and body. */
public final class Message {
    public byte kind;
    public byte flag;
    public String sender;
    public String title;
    public String body;

    public Message(byte kind) {
        this.kind = kind;
    }
}
