package app.chat;

/** A seat at a table (mode 5, PacketHandler): the roster record of its player plus the seat's state. */
public class Seat extends ActiveBoard {
    /** The seated player's id, -1 for an empty seat. */
    public int userId;
    public String userName;
    public int timestamp;
    // the last move: flags, cell type and column (-1 none)
    public byte moveFlags;
    public byte cellType;
    public int column = -1;

    /** The wire's money is a long. */
    public void setMoney(long money) {
        this.money = (int) money;
    }
}
