package app.chat;

/** A player in a room (PacketHandler2): character, looks, level, record and room seat. */
public class MemberInfo {
    public long accountId;
    public int characterId;
    public int avatarId;
    public String name;
    public byte gender;
    public byte head;
    public byte body;
    public byte legs;
    public int level;
    public byte rank;
    public byte status;
    public int gold;
    public byte vipLevel;
    public int wins;
    public int losses;
    public byte team;
    public byte slot;
    public int state;
    public long joinTime;
    /** The id actions on this member send. */
    public int userId;

    /** Runs once every wire field is read. */
    public void init() {
        userId = characterId;
    }
}
