/*
 * Empty tab panel placed at the origin with the given size; the screen and position arguments are
 * unused and paint draws nothing.
 */
package app.chat;

public final class SpacerPanel extends TabPanel
{
  SpacerPanel(ChoiceScreen screen, int x, int y, int width, int height)
  {
    super(0, 0, width, height);
  }

  public final void paint()
  {
  }
}
