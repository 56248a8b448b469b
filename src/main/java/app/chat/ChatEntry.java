package app.chat;

/** A user of a user list (search, recent, friends, members, ranking). */
public final class ChatEntry {
    public int userId;
    public String name;
    public int rank;
    public String motto;
    public int level;
    public int groupId;
    public String signature;
    public String group;
    public int points;
    public int wins;
    public int smile;
    public boolean online;
    public int status;
    public int index;
    public String note;
    public boolean muted;
    // 1 plain, 2 recent, 3 a member list the owner may manage
    public int listType;
}
