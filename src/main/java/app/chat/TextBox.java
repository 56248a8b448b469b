/*
 * Alert box that wraps its message to the screen width and sits just above the bottom bar. Style 1
 * paints a flat fill instead of the inherited frame. Style 2 reserves room on the left for a
 * six-frame spinner, which tick advances on every second global tick. Other styles use the
 * standard look, and a missing soft-key item falls back to emptyItem.
 */
package app.chat;

public final class TextBox extends Alerts {
	private byte frame = 0;
	public int style = 0;
	private String[] lines;
	private int textTop;
	private int iconWidth;
	private int iconHeight;

	public TextBox(String paramString, MenuItem2 paramMenuItem2_1,
			MenuItem2 paramMenuItem2_2, MenuItem2 paramMenuItem2_3, int paramInt) {
		padding = Layout.padding;
		leftItem = paramMenuItem2_1 == null ? emptyItem : paramMenuItem2_1;
		centerItem = paramMenuItem2_2 == null ? emptyItem : paramMenuItem2_2;
		rightItem = paramMenuItem2_3 == null ? emptyItem : paramMenuItem2_3;
		style = paramInt;
		if (paramInt == 2) {
			iconWidth = Resources.spinner.width >> 2;
			iconHeight = Resources.spinner.height;
		} else if (paramInt == 1)
			plain = true;
		width = Navigator.width - (Layout.padding << 1);
		contentArea.width = width - 2 * padding;
		// The wrap width subtracts padding and border on both sides, or for style 2 the spinner
		// width plus one padding and one border.
		lines = Resources.textFont.wrapText(paramString, width
				- (paramInt == 2 ? iconWidth + padding + border : 2 * (padding + border)));
		// Height is twice padding plus border, plus the lines, with 60 as the minimum; padding 4,
		// border 2 and three 12-pixel lines give 12 + 36 = 48, which is raised to 60.
		height = (padding + border << 1) + Resources.textFont.getHeight() * lines.length;
		if (height < 60)
			height = 60;
		// The box is inset by the layout padding and bottom-aligned above the bottom bar height.
		setBounds(Layout.padding, Navigator.height - Layout.bottomHeight - height - padding, width, height);
		// vertical start so the text block is centred in the box
		textTop = (height >> 1) - (lines.length * Resources.textFont.getHeight() / 2) - padding - border;
	}

	public final void paint() {
		if (style == 1) {
			Navigator.graphics.setColor(Layout.fillColor);
			Navigator.graphics.fillRect(2, 2, width - 4, height - 4);
		} else
			super.paint();
	}

	public final void paintContent() {
		super.paintContent();
		// animated icon on the left for style 2
		if (style == 2)
			Resources.spinner.drawFrame(Navigator.graphics, frame, padding,
					(height >> 1) - (iconHeight >> 1) - padding, 0, 0);
		int j = 0;
		for (int k = textTop; j < lines.length; k += Resources.textFont.getHeight()) {
			// For style 2 the centre line shifts right by half the spinner width plus padding, so
			// the text clears the icon.
			Resources.textFont.drawString(Navigator.graphics, lines[j], (width
					+ (style == 2 ? iconWidth + padding : 0) >> 1)
					- (padding << 1), k, 17);
			j++;
		}
	}

	public final void tick() {
		super.tick();
		// Frames cycle from 0 to 5, wrapping at 6, with one step every two global ticks.
		if ((style == 2) && (Navigator.tick % 2 == 0)) {
			frame = ((byte) (frame + 1));
			if (frame == 6)
				frame = 0;
		}
	}
}
