/*
 * Draws a labelled arrow that points in one of four directions and bobs a few pixels over time.
 * The constructor stores the label, the point, the direction and the click action. It turns the
 * anchor rectangle into an area relative to that point and precomputes a hit box, which getBounds
 * copies out. paint advances the bob offset by wall-clock time, then draws an arrow region from
 * the shared arrow sheet and the label, both shifted by the camera offset. paintAt just calls
 * paint, and update does nothing.
 */
package app.chat;

public final class BubbleItem extends SceneObject
{
  private int direction;
  private int offset = 0;
  private int step = 1;
  private long lastTime = System.currentTimeMillis();
  private int boundsX;
  private int boundsY;
  private int boundsWidth;
  private int boundsHeight;

  public BubbleItem(String paramString, int paramInt1, int paramInt2, Rect paramRect, int paramInt3, MenuItem2 paramMenuItem2)
  {
    label = paramString;
    x = paramInt1;
    y = paramInt2;
    direction = paramInt3;
    action = paramMenuItem2;
    anchor = paramRect;
    // The area is the anchor expressed relative to the arrow point: an anchor at (100,50) with the
    // point at (90,40) gives an area origin of (10,10).
    area = new Rect(paramRect.x - paramInt1, paramRect.y - paramInt2, paramRect.width, paramRect.height);
    int m = CellCache.titleFont.stringWidth(paramString);
    // The hit box starts as 12x12 centred on the point. Directions 2 and 3 widen it by the label
    // width, and 3 also moves it left by that width. Directions 0 and 1 centre it on the label and
    // add 15 pixels of height, and 1 also moves it up 7.
    boundsX = (paramInt1 - 6);
    boundsY = (paramInt2 - 6);
    boundsWidth = 12;
    boundsHeight = 12;
    if ((paramInt3 == 2) || (paramInt3 == 3))
      boundsWidth += m;
    if ((paramInt3 == 0) || (paramInt3 == 1)) {
      boundsX -= (m >> 1);
      boundsWidth += m;
      boundsHeight += 15;
    }
    if (paramInt3 == 3)
      boundsX -= m;
    if (paramInt3 == 1)
      boundsY -= 7;
    active = true;
  }

  public final void getBounds(int[] paramArrayOfInt)
  {
    paramArrayOfInt[0] = boundsX;
    paramArrayOfInt[1] = boundsY;
    paramArrayOfInt[2] = boundsWidth;
    paramArrayOfInt[3] = boundsHeight;
  }

  public final void update(long paramLong)
  {
  }

  public final void paint(int paramInt1, int paramInt2)
  {
    long l1;
    // bounce the arrow, one step every 50 ms
    if ((l1 = System.currentTimeMillis()) - lastTime > 50L) {
      lastTime = l1;
      offset += step;
      // The step flips once the offset leaves -1..2, so starting from 0 the offset runs 1, 2, 3,
      // then back down 2, 1, 0, -1, -2, cycling between -2 and 3.
      if ((offset < -1) || (offset > 2))
        step = (-step);
    }
    // Each direction uses its own sprite region and label placement; 0 and 1 bob vertically, 2 and
    // 3 horizontally, and any other value draws nothing.
    switch (direction) {
    case 0:
      Navigator.graphics.drawRegion(CellCache.arrows, 11, 0, 16, 11, 0, x - paramInt1, y - paramInt2 + offset, 3);

      CellCache.titleFont.drawString(Navigator.graphics, label, x - paramInt1, y - paramInt2 + 6 + offset, 3);

      break;
    case 1:
      Navigator.graphics.drawRegion(CellCache.arrows, 11, 11, 16, 11, 0, x - paramInt1, y - paramInt2 + offset, 3);

      CellCache.titleFont.drawString(Navigator.graphics, label, x - paramInt1, y - paramInt2 - 18 + offset, 3);

      break;
    case 2:
      Navigator.graphics.drawRegion(CellCache.arrows, 0, 3, 11, 16, 0, x - paramInt1 + offset, y - paramInt2, 3);

      CellCache.titleFont.drawString(Navigator.graphics, label, x - paramInt1 + 8 + offset, y - paramInt2 - 8, 0);

      break;
    case 3:
      Navigator.graphics.drawRegion(CellCache.arrows, 27, 3, 11, 16, 0, x - paramInt1 + offset, y - paramInt2, 3);

      // The label is right-aligned to the left of the arrow by subtracting its full width.
      CellCache.titleFont.drawString(Navigator.graphics, label, x - paramInt1 - 8 + offset - CellCache.titleFont.stringWidth(label), y - paramInt2 - 8, 0);
    }
  }

  public final void paintAt(int paramInt1, int paramInt2)
  {
    paint(paramInt1, paramInt2);
  }
}
