/*
 * Static drawing helpers for MIDP Graphics: bevelled panels, 30-pixel slots and a speech bubble
 * with a tail. Panel colours sit in two static fields that cinitclone sets from the static
 * initializer and clears zeroes.
 */
package app.chat;

import javax.microedition.lcdui.Graphics;

public final class UiPainter
{
  private static int frameShade;
  private static int fillColor;
  
  static
  {
    Static.regClass(6);
    cinitclone();
  }

  /**
   * Fills the interior inset by 2, then draws an inner frame and an outer frame in frameShade.
   */
  public static void drawPanel(int x, int y, int w, int h, Graphics g)
  {
    g.setColor(fillColor);
    g.fillRect(x + 2, y + 2, w - 4, h - 4);
    

    g.setColor(16777215);
    drawFrame(x + 1, y + 1, w - 2, h - 2, g);
    

    g.setColor(frameShade);
    drawFrame(x, y, w, h, g);
  }
  


  /**
   * A one-pixel outline of w by h with a single diagonal pixel at each corner; it draws in the
   * caller's current colour and undoes its translate.
   */
  private static void drawFrame(int x, int y, int w, int h, Graphics g)
  {
    g.translate(x, y);
    g.fillRect(1, 1, 1, 1);
    g.fillRect(2, 0, w - 4, 1);
    g.fillRect(w - 2, 1, 1, 1);
    g.fillRect(0, 2, 1, h - 4);
    g.fillRect(w - 1, 2, 1, h - 4);
    g.fillRect(1, h - 2, 1, 1);
    g.fillRect(w - 2, h - 2, 1, 1);
    g.fillRect(2, h - 1, w - 4, 1);
    g.translate(-x, -y);
  }
  



  /**
   * Both the 28-pixel fill and the 30-pixel frame use whatever colour the caller set.
   */
  public static void drawSlot(int x, int y, int selected, int dark, Graphics g)
  {
    g.fillRect(x + 1, y + 1, 28, 28);
    

    drawFrame(x, y, 30, 30, g);
  }
  


  public static void drawBubble(Graphics g, int cx, int cy, int w, int h, int tailOffset)
  {
    // The box is centred on cx and raised 10 pixels above cy. It is clamped to the screen on the
    // left, right (by its width) and top.
    int bx = cx - (w >> 1);
    // The box bottom sits at cy-10, where the tail's base starts.
    int by = cy - 10 - h;
    if (bx < 0) bx = 0;
    if (bx > Navigator.width - w) bx = Math.max(0, Navigator.width - w);
    if (by < 0) by = 0;
    

    g.setColor(16777215);
    g.fillRect(bx, by, w, h);
    

    int x1 = cx - 4;
    int x2 = cx + 4;
    int y = cy - 10;
    g.fillTriangle(x1, y, x2, y, cx, cy);
    

    g.setColor(0);
    g.drawRect(bx - 1, by - 1, w + 1, h + 1);
    

    g.drawLine(x1 - 1, y, cx, cy + 1);
    g.drawLine(x2 + 1, y, cx, cy + 1);
    

    g.setColor(16777215);
    // Redrawing the base line in the fill colour erases the box border there, so the tail opens
    // into the box.
    g.drawLine(x1, y, x2, y);
  }

  public static void cinitclone()
  {
    frameShade = 4857353;
    fillColor = 14256949;
  }

  public static void clears()
  {
    frameShade = 0;
    fillColor = 0;
  }
}
