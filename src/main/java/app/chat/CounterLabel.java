package app.chat;

/** One table (or ticket) of a board's page: number, players seated, locked flag and width. */
public final class CounterLabel {
    public int count;
    public int total;
    // true asks for a password before joining
    public boolean dirty;
    public int width;
}
