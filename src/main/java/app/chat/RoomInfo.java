package app.chat;

/** One room of the type-6 room list: id, rank, scale and colour. */
public final class RoomInfo {
    public int id;
    public int rank;
    public int scale;
    public int color;
}
