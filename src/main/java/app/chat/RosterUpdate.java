package app.chat;

/** One team-farm update (PacketHandler4 type 37): flag, player id, amount, count; rank, level and percent filled locally. */
public class RosterUpdate {
    public byte flag;
    public int playerId;
    public int amount;
    public int count;
    public int rank;
    public int level;
    public int percent;
}
