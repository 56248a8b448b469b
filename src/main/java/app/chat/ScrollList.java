/*
 * List view drawn inside a speech bubble whose frame style is fixed at construction. paint draws
 * the bubble background and, unless plain, an index strip with the selected index label, then the
 * frame, all with a height reduced by 10. paintContent shows the normal list when focused or when
 * there is no text. Otherwise it draws the lines wrapped by measure, so measure must run before an
 * unfocused paint.
 */
package app.chat;

public final class ScrollList extends ListView
{
  private String[] lines;
  private int lineHeight;
  private int bubbleStyle;

  public ScrollList(int bubbleStyle)
  {
    this.bubbleStyle = bubbleStyle;
  }

  public final void paint()
  {
    SpeechBubble.drawBackground(Navigator.graphics, width, height - 10);
    if (!plain) {
      Navigator.graphics.setColor(8955067);
      Navigator.graphics.fillRect(width - sideWidth - 2, 3, sideWidth, height - 14);
      Navigator.graphics.fillRect(width - 3, 4, 1, height - 16);

      // Shift binds after the subtractions, so a height of 60 with a 12-pixel font gives a y of
      // (60 - 10 - 12) >> 1 = 19.
      indexFont.drawString(Navigator.graphics, indexLabels[selectedIndex], width - 4, height - 10 - indexFont.getHeight() >> 1, 24);
    }

    SpeechBubble.drawFrame(Navigator.graphics, width, height - 10, bubbleStyle);
  }

  protected final void layout()
  {
  }

  public final void paintContent()
  {
    // show the wrapped text unless focused or empty
    if (focused || (text == null) || ("".equals(text))) {
      Navigator.graphics.translate(0, -5);
      super.paintContent();
      Navigator.graphics.translate(0, 5);
    } else {
      Navigator.graphics.clipRect(1, 0, width - sideWidth, height - 1 - 10);
      // Each line advances by line height plus 5, starting at y 7 (12 minus 5).
      for (int m = 0; m < lines.length; m++)
        textFont.drawString(Navigator.graphics, lines[m], (width >> 1) - (sideWidth >> 1), 12 + m * (lineHeight + 5) - 5, 17);
    }
  }

  public final void measure()
  {
    super.measure();
    lineHeight = Resources.smallFont.getHeight();
    lines = Resources.smallFont.wrapText(text, width);
  }
}
