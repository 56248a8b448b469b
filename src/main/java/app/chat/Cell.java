package app.chat;

/** One card of a hand (ActionBar slot): its id, its place in the bar and whether it is picked. */
public final class Cell {
    public byte id;
    public int x;
    public int y;
    public boolean selected;
    /** Set once the card has been played. */
    public boolean used;

    public Cell(byte id) {
        this.id = id;
    }

    /** Plays the card: it leaves the selection and is marked used. */
    public final void activate() {
        selected = false;
        used = true;
    }
}
