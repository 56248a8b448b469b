/*
 * Plain data row for list views, whose icon comes from the shared cell cache by id. The mode fixed
 * at construction decides the description: mode 1 gives a localized label with the level, mode 2
 * the same with the score, and any other mode gives null. The side image, subtitle and detail are
 * always null.
 */
package app.chat;

import javax.microedition.lcdui.Image;

public final class ListEntry implements Listable
{
  private int mode = 0;
  public int id;
  public String label;
  public int iconId;
  public int level;
  public int type;
  public int state;
  public long score;
  public int quantity;
  public int position;
  public long total;

  public ListEntry()
  {
    this(0);
  }

  public ListEntry(int mode)
  {
    this.mode = mode;
  }

  public final Image getImage()
  {
    return CellCache.getIcon(iconId);
  }

  public final Image getSideImage()
  {
    return null;
  }

  public final String getLabel()
  {
    return label;
  }

  public final String getDescription()
  {
    switch (mode)
    {
    case 1:
      return Strings.get(250) + ": " + level;
    case 2:
      return Strings.get(400) + ": " + score;
    }
    return null;
  }

  public final String getSubtitle()
  {
    return null;
  }

  public final String getDetail()
  {
    return null;
  }
}
