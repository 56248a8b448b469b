/*
 * A tab panel that paints only a plain white fill over its whole width and height, always
 * positioned at the origin.
 */
package app.chat;

public final class BlankPanel extends TabPanel {
	
	BlankPanel(ProfileScreen parent, int x, int y, int width, int height) {
		super(0, 0, width, height);
	}
	
	public final void paintBackground() {
		Navigator.graphics.setColor(16777215);
		Navigator.graphics.fillRect(0, 0, this.width, this.height);
	}
}
