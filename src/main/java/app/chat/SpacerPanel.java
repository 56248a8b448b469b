package app.chat;

public final class SpacerPanel extends TabPanel
{
  /**
   * Only the size arguments are used, and the panel sits at the origin. paint is empty, so it only
   * takes up space.
   */
  SpacerPanel(ChoiceScreen paramChoiceScreen, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super(0, 0, paramInt3, paramInt4);
  }

  public final void paint()
  {
  }
}
