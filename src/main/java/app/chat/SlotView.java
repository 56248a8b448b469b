/*
 * Grid cell of an item screen that binds lazily to the item at its index and draws it. setIndex
 * assigns the index. Until a GameItem exists at that index in the owner's list, paint and
 * paintContent only try to bind and draw nothing else. paint draws the tile background, using
 * greyed colours when the board meets none of the item's requirements or its team differs, and
 * highlight colours when focused. paintContent draws the item image, badge, price and first
 * requirement text; a click forwards the index to the owner.
 */
package app.chat;

import javax.microedition.lcdui.Image;

public final class SlotView extends MenuItem
{
  private int index;
  private Image image;
  private GameItem slot;
  private final ItemScreen owner;

  private SlotView(ItemScreen paramItemScreen, byte paramByte)
  {
    owner = paramItemScreen;

    image = null;

    slot = null;
  }

  public final void onClick()
  {
    ItemScreen.selectItem(owner, index);
  }

  public final void paintContent()
  {
    if (slot == null) {
      // Binding needs the list to hold more than index elements; for example, index 3 needs a size
      // of 4 or more.
      if ((ItemScreen.getItems(owner) != null) && (ItemScreen.getItems(owner).size() > index))
        slot = ((GameItem)ItemScreen.getItems(owner).elementAt(index));
    }
    else {
      // The image is fetched once and kept in the field, and category 30 uses image group 53
      // instead of the owner's group. A failed fetch leaves the field null, so the placeholder is
      // drawn and the next paint tries again.
      if (image == null)
      {
        image = CellCache.getImage((slot.category == 30 ? 53 : owner.imageGroup), slot.imageId);

        if (image == null)
          Navigator.graphics.drawImage(CellCache.getPlaceholder(), 23, 28, 3);
        else
          Navigator.graphics.drawImage(image, 23, 28, 3);
      }
      else {
        Navigator.graphics.drawImage(image, 23, 28, 3);
      }
      // Badges 1 and 2 sit at the top-right corner and badge 3 at the lower left; any other value
      // draws no badge.
      if (slot.badge == 1) {
        Navigator.graphics.drawImage(ItemScreen.getBadges(owner)[0], width, 0, 24);
      }
      else if (slot.badge == 2) {
        Navigator.graphics.drawImage(ItemScreen.getBadges(owner)[1], width, 0, 24);
      }
      else if (slot.badge == 3) {
        Navigator.graphics.drawImage(ItemScreen.getBadges(owner)[2], 1, 36, 0);
      }

      if (slot.price > 0) {
        CellCache.titleFont.drawString(Navigator.graphics, slot.priceText, 23, 3, 17);
      }

      if (slot.requires[0])
        CellCache.titleFont.drawString(Navigator.graphics, slot.requirementTexts[0], 23, 47, 17);
    }
  }

  public final void paint()
  {
    if (slot == null) {
      if ((ItemScreen.getItems(owner) != null) && (ItemScreen.getItems(owner).size() > index)) {
        slot = ((GameItem)ItemScreen.getItems(owner).elementAt(index));
      }
      return;
    }
    int i = 9225215;
    int j = 10736895;
    int k = 16757577;
    int m = 16766037;
    // This holds when any flagged requirement is reached, so an item with no requirement flags
    // counts as unmet and is greyed.
    boolean meetsRequirement = ((slot.requires[0]) && (DeviceInfo.board.power >= slot.requiredValues[0])) || ((slot.requires[1]) && (DeviceInfo.board.skill >= slot.requiredValues[1])) || ((slot.requires[2]) && (DeviceInfo.board.experience >= slot.requiredValues[2]));
    // greyed colours when no requirement is met or the team does not match
    if (!meetsRequirement || ((slot.team != DeviceInfo.board.team) && (slot.team != -1))) {
      i = 13158594;
      j = 13882318;
      k = 10395285;
      m = 11513767;
    }
    // Focus swaps the two fill colours for the highlight pair, and that pair is itself the greyed
    // one when the tile is greyed.
    if (focused) {
      i = k;
      j = m;
    }
    Navigator.graphics.setColor(i);
    // The main fill sits between two 9-pixel bands at top and bottom, and two rounded outlines
    // finish the border.
    Navigator.graphics.fillRect(2, 11, width - 4, height - 4 - 18);
    Navigator.graphics.setColor(j);
    Navigator.graphics.fillRect(2, 2, width - 4, 9);
    Navigator.graphics.fillRect(2, height - 2 - 18 + 9, width - 4, 9);
    Navigator.graphics.setColor(16777215);
    Navigator.graphics.drawRoundRect(1, 1, width - 2, height - 2, 4, 4);
    Navigator.graphics.setColor(2245717);
    Navigator.graphics.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
  }

  SlotView(ItemScreen paramItemScreen)
  {
    this(paramItemScreen, (byte)0);
  }

  static int setIndex(SlotView paramSlotView, int paramInt)
  {
    paramSlotView.index = paramInt;
    // The index is returned so the call can be used inside an expression.
    return paramInt;
  }
}
