package app.chat;

/**
 * An item shown in an ItemScreen slot: picture, badge, price and up to three requirements
 * (power, skill, experience) the current user must meet, plus the team it belongs to (-1 any).
 */
public class GameItem {
    public byte category;
    public int imageId;
    public int badge;
    public int price;
    public String priceText = "";
    public boolean[] requires = new boolean[3];
    public int[] requiredValues = new int[3];
    public String[] requirementTexts = new String[3];
    public int team = -1;
}
