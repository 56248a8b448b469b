/*
 * A shop entry shown through Listable. shopType 0, and any type other than 1 to 3, is a real item
 * with its own icon, name and price line, plus a status icon once the player's level reaches
 * levelRequired. Types 1 to 3 are shop categories with fixed icons and titles and no description.
 */
package app.chat;

import javax.microedition.lcdui.Image;

public final class ShopItem implements Listable {

	public int itemId;
	public String itemName;
	public int price;
	public int stock = 0;
	public int levelRequired = 0;
	public int sellPrice = 0;
	public int growTime;
	public byte category;
	public int harvestYield;
	public int experience;
	public int frameCode;
	public int extraCode;
	public byte frameCount, frameWidth, frameHeight;
	private byte shopType = 0;
	public String description;
	// weapon-shop records (PacketHandler2 sub 121/122)
	public byte priceType, slot;
	public int expireDays, attack, defense, health, speed;
	
	public ShopItem() {
		this((byte) 0);
	}
	
	public ShopItem(byte shopType) {
		this.shopType = shopType;
	}
	
	public final void decodeFrame() {
		// Only bytes 0, 1 and 3 of the decoded array are used, for width, height and frame count.
		byte[] frame = Rng.bytesOf(frameCode);
		frameWidth = frame[0];
		frameHeight = frame[1];
		frameCount = frame[3];
		Rng.bytesOf(extraCode);
	}
	
	public final Image getImage() {
		switch (shopType) {
		case 0:
			// loadIcon may return null while the icon is being fetched, so callers must handle a
			// missing image.
			return ImageAssets.loadIcon(itemId);
		case 3:
			return ImageAssets.shopIcons[2];
		case 2:
			return ImageAssets.shopIcons[1];
		case 1:
			return ImageAssets.shopIcons[0];
		default:
			return ImageAssets.loadIcon(itemId);
		}
	}
	
	public final Image getSideImage() {
		switch (shopType) {
		case 0:
			if (DeviceInfo.board.level >= levelRequired)
				return CellCache.statusIcons[0];
			else
				return null;
		default:
			return null;
		}
	}
	
	public final String getLabel() {
		switch (shopType) {
		case 0:
			return itemName;
		case 3:
			return "C\u1eeda h\u00e0ng ph\u00e2n b\u00f3n";
		case 2:
			return "C\u1eeda h\u00e0ng hoa gi\u1ed1ng";
		case 1:
			return "C\u1eeda h\u00e0ng h\u1ea1t gi\u1ed1ng";
		default:
			return itemName;
		}
	}
	
	public final String getDescription() {
		switch (shopType)
		{
		case 0:
			// The result has the form "<string 367>: <price> <string 400>".
			return new StringBuffer().append(Strings.get(367)).append(": ")
							.append(price).append(" ").append(Strings.get(400))
							.toString();
		default:
			return null;
		}
	}
	
	public final String getSubtitle() {
		return null;
	}
	
	public final String getDetail() {
		return null;
	}

}
