package app.chat;

/** A board list entry (NetMessageHandler): the roster record of ActiveBoard with its count and read mark. */
public class BoardItem extends ActiveBoard {
    public int count;
    public boolean read;
    public int position;
    public long time;

    public void setTime(long time) {
        this.time = time;
    }
}
