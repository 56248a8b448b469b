/*
 * Represents a non-player character that draws its image with a shadow, optional mirroring and
 * blinking, a name and a speech bubble, and runs the timed page rotation, blinking and random
 * turning in update. Menu entries built here all call back into invoke, which tells them apart by
 * item id: 0 for talk, 1 to close the action button, 3 to go back, 4 to open an option, and 100
 * upward for server-supplied choices. Animation only runs after setMode is given a nonzero mode.
 * Until then update does only the base work, and pages set by showPages stay on their first page.
 */
package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Npc extends Entity implements Callback {
  private int delaySeconds;

  private String[] pages;

  private Vector optionLabels;

  private Vector optionTargets;

  private Alerts actionButton;

  private int width;

  public int height;

  private boolean hidden = false;

  public int scale = 1;

  public String imageName;

  private SpeechBubble speechBubble;

  private int pageIndex;

  private boolean animated;

  private long lastBlinkTime;

  private long lastTurnTime;

  private boolean eyesClosed;

  private boolean blinkEnabled;

  private boolean randomTurn;

  /** The map NPC record of types 56 and 46 (MapPane): key, kind, paused, state. */
  public String key;

  public int kind;

  public boolean paused;

  public byte state;

  public Npc() {
    this(0);
  }

  /**
   * Width and height start at 128 and are only replaced once draw has loaded the image.
   */
  public Npc(final int id) {
    super(id);
    this.optionLabels = new Vector();
    this.optionTargets = new Vector();
    this.width = 128;
    this.height = 128;
    this.selectable = true;
    this.type = "NPC";
    this.primaryItem = new MenuItem2(0, Strings.get(419), this);
    this.actionButton = new TextBox(Strings.get(363), null,
        new MenuItem2(1, Strings.get(41), this), null, 2);
    this.interactive = true;
    this.facing = 3;
  }

  /**
   * A label and the option at the same position in the two vectors form one entry in showOptions,
   * and the option's back item (id 3) reopens that list.
   */
  public final void addOption(final String label, final Option option) {
    this.optionLabels.addElement(label);
    this.optionTargets.addElement(option);
    option.backItem = new MenuItem2(3, Strings.get(337), this);
  }

  /**
   * Pages must hold at least one entry, since page 0 is shown at once. The bubble is created once
   * and reused, and resetting speechTime starts update's five-second display from now.
   */
  public final void showPages(final String[] pages, final int delay) {
    this.delaySeconds = delay;
    this.pages = pages;
    this.speechTime = System.currentTimeMillis();
    if (this.speechBubble == null) {
      this.speechBubble = new SpeechBubble();
    }
    this.speech = this.speechBubble;
    this.pageIndex = 0;
    this.speech.setText(pages[this.pageIndex]);
  }

  /**
   * x and y are the view offset subtracted from the entity's position. The first call only loads
   * the image, draws nothing and sets width to the image width divided by scale, for example a
   * 256-pixel strip with scale 2 gives width 128.
   */
  public final void draw(final int x, final int y) {
    if (this.image == null) {
      this.image = Resources.loadImage(this.imageName, (byte) 2);
      if (this.image != null) {
        this.width = this.image.getWidth() / this.scale;
        this.height = this.image.getHeight();
      }
    } else {
      Navigator.graphics
          .drawImage(Resources.shadow, this.x - 13 - x, this.y - 6 - y, 0);
      // Facing 2 draws the image mirrored horizontally, and every other facing draws it
      // unmirrored.
      final int transform = this.facing == 2 ? 2 : 0;
      if (this.eyesClosed) {
        // the upper part is drawn one pixel lower than the bottom quarter
        final int split = this.image.getHeight()
            - (this.image.getHeight() >> 2);
        Navigator.graphics.drawRegion(this.image, 0, 0, this.image
            .getWidth(), split, transform, this.x - x, this.y
                - this.height - y + 1,
            Graphics.TOP | Graphics.HCENTER);
        Navigator.graphics.drawRegion(this.image, 0, split, this.image
            .getWidth(), this.image.getHeight() - split, transform,
            this.x - x, this.y - this.height - y + split,
            Graphics.TOP | Graphics.HCENTER);
      } else if (transform == 0) {
        Navigator.graphics.drawImage(this.image, this.x - x, this.y
            - this.height - y,
            Graphics.TOP | Graphics.HCENTER);
      } else {
        Navigator.graphics.drawRegion(this.image, 0, 0, this.image
            .getWidth(), this.image.getHeight(),
            2, this.x - x, this.y
                - this.height - y,
            Graphics.TOP | Graphics.HCENTER);
      }
      // The name is drawn only for animated characters, centred by half its width and 8 pixels
      // above the top of the image.
      if (this.animated) {
        Resources
            .textFont.drawString(Navigator.graphics, this.name,
                this.x - x - (this.nameWidth >> 1), this.y
                    - this.height - y - 8, 0);
      }
      drawSpeech(x, y);
    }
  }

  public final void drawNameTag(final int x, final int y) {
    this.draw(x, y);

    // Either way the marker's top lands at this.y - y - height + 3 - marker height - elevation, so
    // it sits above the head and rises with elevation.
    final int offset;
    if (this.image == null) {
      offset = y - 3;
    } else {
      offset = y + this.height - 3;
    }
    Navigator.graphics
        .drawImage(
            Resources.marker,
            this.x
                - x,
            -offset + this.y
                - Resources.marker.getHeight() - this.elevation,
            Graphics.TOP | Graphics.HCENTER);
  }

  protected final void drawSpeech(final int x, final int y) {
    if (this.speech != null) {
      // The bubble is anchored 9 pixels above the top of the image.
      this.speech.draw(Navigator.graphics, this.x - x, -y + this.y
          - this.height - 9);
    }
  }

  public final void getBounds(final int[] bounds) {
    // Bounds are left, top, width and height with the foot point centred, so x = 200 and width 128
    // give left 136.
    bounds[0] = this.x - (this.width >> 1);
    bounds[1] = this.y - this.height;
    bounds[2] = this.width;
    bounds[3] = this.height;
  }

  /**
   * The data is an Object array whose first element is the chosen MenuItem2.
   */
  public final void invoke(final Object data) {
    MenuItem2 item;
    // ids from 100 up belong to the menu built in showMenu
    if ((item = (MenuItem2) ((Object[]) data)[0]).id >= 100) {
      // Subtracting 100 recovers the server's id, so item 102 sends option 2, and the action
      // button stays up while the reply is awaited.
      this.actionButton.show(true);
      GameNet.sendOption(this.id, item.id - 100);
      return;
    }
    switch (item.id) {
    case 4:
      ((Option) item.tag).show(true);
      break;
    case 3:
      this.showOptions();
      break;
    case 1:
      this.actionButton.hide();
      break;
    case 0:
      this.actionButton.show(true);
      GameNet.sendTalk(this.id);
      break;
    }
  }

  /**
   * The ids array must have at least as many entries as options, because each label takes the id
   * at its own position.
   */
  public final void showMenu(final String[] options, final int[] ids) {
    Navigator.activeScreen.hideMenu();
    final MenuItem[] menuItems = new MenuItem[options.length];
    for (int i = 0; i < options.length; i++) {
      menuItems[i] = new MenuItem(new MenuItem2(ids[i] + 100, options[i],
          this));
    }
    Category.show(this, menuItems);
  }

  public final void showOptions() {
    Navigator.activeScreen.hideMenu();
    // When there are no options the menu is still hidden, and nothing replaces it.
    if (this.optionTargets.isEmpty()) {
      return;
    }
    final MenuItem[] options = new MenuItem[this.optionTargets
        .size()];
    for (int i = 0; i < this.optionTargets.size(); i++) {
      final Option option = (Option) this.optionTargets
          .elementAt(i);
      final String label = (String) this.optionLabels
          .elementAt(i);
      options[i] = new MenuItem(new MenuItem2(option, 4, label,
          this));
    }
    Category.show(this, options);
  }

  public final void clearOptions() {
    this.optionTargets.removeAllElements();
    this.optionLabels.removeAllElements();
  }

  public final void update(final long time) {
    super.update(time);
    // For example, with three pages and a delay of 2, page 0 shows for 5 seconds, then no bubble
    // for 2 seconds, then page 1, and after page 2 it wraps back to page 0.
    if (this.animated) {
      if (this.pages != null) {
        if (this.speech != null) {
          if (time - this.speechTime > 5000L) {
            this.speech = null;
            this.speechTime = time;
          }
        } else if (time - this.speechTime > this.delaySeconds * 1000) {
          this.pageIndex = (this.pageIndex + 1) % this.pages.length;
          this.speech = this.speechBubble;
          this.speech.setText(this.pages[this.pageIndex]);
          this.speechTime = time;
        }
      }
      if (this.blinkEnabled
          && time - this.lastBlinkTime > 400L) {
        this.lastBlinkTime = time;
        this.eyesClosed = !this.eyesClosed;
      }
      if (this.randomTurn) {
        // After 3 seconds each update has a one-in-ten chance to turn. The flip goes from facing 2
        // to 3, and from any other facing to 2.
        final boolean turn = time - this.lastTurnTime > 3000L
            && Rng.nextInt(10) == 0;
        if (turn) {
          this.lastTurnTime = time;

          if (this.facing == 2) {
            this.facing = 3;
            return;
          }
          this.facing = 2;
        }
      }
    }
  }

  /**
   * Mode 1 blinks, 2 turns, 3 does both and 0 does neither. Any other nonzero value leaves both
   * flags as they were but still sets animated.
   */
  public final void setMode(final byte mode) {
    switch (mode) {
    case 1:
      this.randomTurn = false;
      this.blinkEnabled = true;
      break;
    case 0:
      this.randomTurn = false;
      this.blinkEnabled = false;
      break;
    case 2:
      this.randomTurn = true;
      this.blinkEnabled = false;
      break;
    case 3:
      this.randomTurn = true;
      this.blinkEnabled = true;
      break;
    }
    this.animated = mode != 0;
  }
}
