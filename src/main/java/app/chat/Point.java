/*
 * Holds a position plus kind and value fields. Static setup registers index 14 and records it in
 * classIndex, which clears resets to 0.
 */
package app.chat;

public final class Point {
  public static int classIndex;

  public int kind;

  public int value;

  public int xPos;

  public int yPos;

  public Point(final int x, final int y) {
    this.xPos = x;
    this.yPos = y;
  }

  static {
    Static.regClass(14);
    cinitclone();
  }

  public static void cinitclone() {
    classIndex = 14;
  }

  public static void clears() {
    classIndex = 0;
  }
}
