package app.chat;

/** One result line of a table round (mode 5, PacketHandler type 37): type, player id, count, amount. */
public class Section {
    public byte type;
    public int id;
    public int count;
    public int amount;
}
