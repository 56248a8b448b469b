package app.chat;

/** A shop or inventory item record (MessageHandler types 41/54 sub 1 and 46/53/55 sub 1). */
public class Item extends GameItem {
    public int id;
    public String name;
    public String description;
    public int level;
    public int count;
    public byte type;
    public boolean equipped;
    public int amount;
    public String amountText = "1";
    public byte quality;

    /** The picture of the item. */
    public void setIcon(int imageId) {
        this.imageId = imageId;
    }

    /** Requirement i (0 power, 1 skill, 2 experience); a value above 0 must be met. */
    public void setStat(int i, int value) {
        requiredValues[i] = value;
        requires[i] = value > 0;
        requirementTexts[i] = Integer.toString(value);
    }
}
