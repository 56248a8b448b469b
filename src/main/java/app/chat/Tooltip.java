/*
 * Shows an image with the board's points and a caption above a point, with the image anchored at
 * bottom centre. The caption is a static field, so each new tooltip replaces the caption of every
 * existing one. cinitclone sets the caption to an empty string and clears sets it to null. The
 * points text is computed on first paint and then kept, so later changes to the points are not
 * shown.
 */
package app.chat;

import javax.microedition.lcdui.Image;

public final class Tooltip extends SceneObject
{
  private Image image = CellCache.tooltipImage;

  private boolean shown = false;
  private String pointsText;
  private static String caption;

  static
  {
    Static.regClass(24);
    cinitclone();
  }

  public Tooltip(int paramInt1, int paramInt2, String paramString, MenuItem2 paramMenuItem2)
  {
    x = paramInt1;
    y = paramInt2;
    caption = paramString;
    action = paramMenuItem2;
    layer = -40;
    label = Strings.get(384);
    active = false;
    // The clickable area starts half the image width left of the point and reaches 18 pixels down
    // from it.
    area = new Rect(-image.getWidth() >> 1, 0, image.getWidth(), 18);
  }

  public final void getBounds(int[] paramArrayOfInt)
  {
    paramArrayOfInt[2] = image.getWidth();
    paramArrayOfInt[3] = image.getHeight();
    // Bounds put the point at the image's bottom centre; a 40x30 image at (100,100) gives an
    // origin of (80,70).
    paramArrayOfInt[0] = (x - (paramArrayOfInt[2] >> 1));
    paramArrayOfInt[1] = (y - paramArrayOfInt[3]);
  }

  public final void paint(int paramInt1, int paramInt2) {
    // Translating by the camera offset here and back at the end leaves the graphics origin
    // unchanged for later drawing.
    Navigator.graphics.translate(-paramInt1, -paramInt2);
    Navigator.graphics.drawImage(image, x, y, 33);
    if (pointsText == null)
      pointsText = String.valueOf(DeviceInfo.board.points);
    CellCache.titleFont.drawString(Navigator.graphics, pointsText, x, y - 31, 17);

    if (caption != null)
      Resources.smallFont.drawString(Navigator.graphics, caption, x, y - 42, 17);

    Navigator.graphics.translate(paramInt1, paramInt2);
  }

  public final void paintAt(int paramInt1, int paramInt2)
  {
    paint(paramInt1, paramInt2);
    super.paintAt(paramInt1, paramInt2);
  }

  public static void cinitclone() {
    caption = ""; }
  public static void clears() { caption = null; }

}
