package app.chat;

/** An entry of the friends, requests and groups lists (type 20), also a chat line's sender and text. */
public final class FriendEntry {
    public int id;
    public String name;
    public String text;
    // 0 request, 2 and 3 friend messages (2 can be answered), 1 group invite, 5 friend offer
    public byte kind;
    public boolean read;
    public boolean replied;
}
