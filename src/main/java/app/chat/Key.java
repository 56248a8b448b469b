package app.chat;

/** A board key record (NetMessageHandler type 53): its index and 13 data bytes. */
public class Key {
    public int index;
    public byte[] data;
}
