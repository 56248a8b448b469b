package app.chat;

/** One item entry as GameNet.sendItems writes it: caption, id, value, visible. */
public final class AnimatedSprite {
    public String caption;
    public int id;
    public int value;
    public boolean visible;
}
