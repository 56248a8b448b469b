/*
 * A button drawn from three CellCache images, a left cap, a middle tile repeated across the text
 * and a right cap, with its label centred. The sizes come from those images in cinitclone, which
 * runs at class load, so CellCache images must already be loaded. When a button has an action, its
 * label follows Softkeys.centerLabel and is measured again whenever that label changes.
 */
package app.chat;

public final class ItemButton extends SceneObject {

	private static int padding;
	private static int buttonHeight;
	private static int segmentWidth;
	private int textWidth, buttonWidth, posX;

	public ItemButton(String title, int x, int y, MenuItem2 menuItem) {
		posX = x;
		this.y = y;
		action = menuItem;
		offsetY = -buttonHeight + 3;
		setText(title);
	}

	private void setText(String text) {
		label = text;
		textWidth = Fonts.defaultFont.stringWidth(label);
		// The text width is raised to at least 30 and padded on both sides, for example text 50
		// with padding 4 gives 58, and text 12 gives 38.
		buttonWidth = textWidth < 30 ? 30 + (padding << 1) : textWidth
				+ (padding << 1);
		// x becomes the button's centre; the hit area extends 10 pixels above and below the drawn
		// height.
		x = posX + (buttonWidth >> 1);
		area = new Rect(-(buttonWidth >> 1), -buttonHeight - 10, buttonWidth, buttonHeight + 20);
	}

	public final void paintButton(int screenX, int screenY) {
		if (action != null && !label.equals(Softkeys.centerLabel))
			setText(Softkeys.centerLabel);
		// Shifting left by half the width lets drawing start at x as the button's left edge; the
		// translate at the end undoes it.
		Navigator.graphics.translate(-screenX - (buttonWidth >> 1), -screenY);
		Navigator.graphics.drawImage(CellCache.buttonLeft, x, y - buttonHeight, 0);
		int fullWidth = textWidth < 30 ? 30 : textWidth;
		int width = fullWidth;
		int drawX = x + padding;
		// tile the middle segment across the text width
		while (width >= segmentWidth) {
			Navigator.graphics.drawImage(CellCache.buttonMiddle, drawX, y - buttonHeight, 0);
			width -= segmentWidth;
			drawX += segmentWidth;
		}
		// Anchor 24 is TOP|RIGHT, so this tile ends exactly at the end of the text area and closes
		// any partial gap.
		Navigator.graphics.drawImage(CellCache.buttonMiddle, x + padding + fullWidth, y
				- buttonHeight, 24);
		// Anchor 40 is BOTTOM|RIGHT, so the cap hangs from the baseline y.
		Navigator.graphics.drawImage(CellCache.buttonRight, x + buttonWidth - 1, y, 40);
		// Anchor 17 is TOP|HCENTER, centring the label across the whole button.
		Fonts.defaultFont.drawString(Navigator.graphics, label, x + (buttonWidth >> 1), y - 19, 17);
		Navigator.graphics.translate(screenX + (buttonWidth >> 1), screenY);
	}

	public final void paintAt(int screenX, int screenY) {
		paintButton(screenX, screenY);
		if (action != null)
			super.paintAt(screenX, screenY);
	}

	public static void cinitclone() {
		padding = CellCache.buttonLeft.getWidth();
		buttonHeight = CellCache.buttonLeft.getHeight();
		segmentWidth = CellCache.buttonMiddle.getWidth();
	}

	public static void clears() {
		padding = 0;
		buttonHeight = 0;
		segmentWidth = 0;
	}
	
	static {
		Static.regClass(51);
		cinitclone();
	}
}
