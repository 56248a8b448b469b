/*
 * Runs the chat for a place given by x and y. open builds a two-tab panel: a message view plus
 * input bar on tab 0 and the player list on tab 1. invoke turns chosen menu ids and emote byte
 * arrays into type-49 packets whose first byte is a subcode followed by x and y. The same
 * singleton also shows a paged list of ChatEntry users in content, an emote image view and a
 * loading spinner; viewMode, loading and cancelled track which view and commands are live. Static
 * profile, listMode and pageCount are shared with other classes and set by cinitclone at load.
 */
package app.chat;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ChatScreen extends Screen implements Callback {
   // 0: chat tab menu, 1: player tab menu, 2: image view
   public byte viewMode = 0;
   /**
    * True while waiting for an emote image after sending one; paint draws the spinner meanwhile.
    */
   private boolean loading = false;
   /**
    * Set by the cancel command so that a late setEmoteImage leaves the tab view as it is.
    */
   private boolean cancelled = false;
   private TabPanel tabs;
   private ItemContainer chatTab;
   private MessageView messageView;
   private ItemContainer playerTab;
   /**
    * x and y come from open and follow the subcode in every type-49 packet built here.
    */
   private int x;
   private int y;
   /**
    * Player id highlighted in the list when visibleLimit is 1; when it equals the own id, menus 50
    * and 51 add items 3 and 22.
    */
   public int recordId;
   public Style style;
   private MenuItem2 playerMenuItem;
   private MenuItem2 listItem;
   private MenuItem2 textPromptItem;
   private MenuItem2 numberPromptItem;
   private MenuItem2 leaveConfirmItem;
   private MenuItem2 playerClickItem;
   private MenuItem2 whisperItem;
   /**
    * Counted down by one on each update, stopping at zero.
    */
   private int cooldown;
   public static ChatScreen instance;
   /** The user's own profile (type 93 kind 2), the one edited; profileOf picks it by id. */
   public static UserProfile profile;
   // the user list shown: 0 members (pageCount pages), modeSearch or modeRecent
   public static int listMode;
   public static int modeRecent;
   public static int modeSearch;
   /**
    * Pages exist only when this is above 1; page is zero-based and shown as page + 1.
    */
   public static int pageCount;
   public int hostId;
   // the id whose user list is shown (-1 recent or search, -2 friends)
   int listId;
   private Vector userEntries;
   private int page;
   public Vector players;
   private Image emoteImage;
   private long startTime;
   private int frame;

   /**
    * Cases 23 and 24 of invoke set instance to null, so the next call builds a fresh screen.
    */
   public static ChatScreen getInstance() {
      if(instance == null) {
         instance = new ChatScreen();
      }

      return instance;
   }

   /**
    * Each MenuItem2 carries an id that invoke switches on; left command 50 opens the chat tab
    * menu.
    */
   public ChatScreen() {
      super(true);
      this.style = CellCache.normalStyle;
      this.startTime = 0L;
      this.frame = 0;
      this.screenName = "CHATSCREEN";
      this.playerMenuItem = new MenuItem2(1, Strings.get(270), this);
      this.playerClickItem = new MenuItem2(6, Strings.get(220), this);
      this.listItem = new MenuItem2(77, Strings.get(106), this);
      this.textPromptItem = new MenuItem2(33, Strings.get(337), this);
      this.numberPromptItem = new MenuItem2(34, Strings.get(337), this);
      new MenuItem2(7, Strings.get(438), this);
      new MenuItem2(4, Strings.get(58), this);
      this.whisperItem = new MenuItem2(8, Strings.get(226), this);
      this.centerButton = new MenuItem2(24, Strings.get(64), this);
      new MenuItem2(10, Strings.get(337), this);
      new MenuItem2(21, Strings.get(337), this);
      this.leaveConfirmItem = new MenuItem2(23, Strings.get(337), this);
      this.leftCommand = new MenuItem2(50, Strings.get(275), this);
   }

   /**
    * With no tabs built, keys go to Screen first and only unhandled ones can turn a user list
    * page; with tabs, typing keys jump to the input bar before Screen handles the key.
    */
   public final boolean onKey(int action, int keyCode) {
      if(this.tabs == null) {
         if(super.onKey(action, keyCode)) {
            return true;
         }
         // A user's list of pageCount pages (listMode 0): left and right ask for the page before or after.
         int to = this.page + (keyCode == -3 ? -1 : 1);
         if(action == 0 && (keyCode == -3 || keyCode == -4) && dialog == null && popup == null && this.paged() && to >= 0 && to < pageCount) {
            GameNet.sendPageRequest(this.listId, to);
            return true;
         }
         return false;
      }
      // Any key other than codes -1 to -7 switches to the chat tab and focuses the input bar, so
      // typing starts a message; an open dialog or popup blocks this.
      if(keyCode != -2 && keyCode != -1 && keyCode != -6 && keyCode != -7 && keyCode != -4 && keyCode != -3 && keyCode != -5 && dialog == null && popup == null) {
         this.tabs.selectTab(0);
         this.inputBar.focus();
      }

      // Left on the player tab goes back to chat, and the key still reaches Screen afterward.
      if(keyCode == -3 && dialog == null && popup == null && this.tabs.getActiveTab() == 1) {
         this.tabs.selectTab(0);
      }

      return super.onKey(action, keyCode);
   }

   /**
    * Chat tab variant with command 50; the right and centre commands are cleared in both variants.
    */
   public final void showMainMenu() {
      this.leftCommand = new MenuItem2(50, Strings.get(275), this);
      this.rightCommand = null;
      this.centerButton = null;
   }

   /**
    * Player tab variant: command 51 opens a menu led by the whisper and list items.
    */
   public final void showOwnMenu() {
      this.leftCommand = new MenuItem2(51, Strings.get(275), this);
      this.rightCommand = null;
      this.centerButton = null;
   }

   /**
    * Leaves the image or waiting view: the command set follows the active tab, the navigator is
    * rebuilt with only the tabs, and both waiting flags are cleared.
    */
   private void restoreView() {
      this.emoteImage = null;
      this.title = null;
      if(this.tabs.getActiveTab() == 0) {
         this.viewMode = 0;
         this.showMainMenu();
      } else {
         this.viewMode = 1;
         this.showOwnMenu();
      }

      this.navigator.reset();
      this.navigator.push(this.tabs);
      this.loading = false;
      this.cancelled = false;
   }

   public final void setEmoteImage(Image emoteImage) {
      // A cancelled wait discards the image; either way the flags reset, so the next answer is
      // shown.
      if(!this.cancelled) {
         this.viewMode = 2;
         this.title = Strings.get(461);
         this.leftCommand = null;
         this.rightCommand = new MenuItem2(1001, Strings.get(337), this);
         this.centerButton = null;
         this.layoutButtons();
         this.navigator.reset();
         this.emoteImage = emoteImage;
      }

      this.loading = false;
      this.cancelled = false;
   }

   public final void invoke(Object o) {
      if(o instanceof byte[]) {
         byte[] data = (byte[])o;
         int x = this.x;
         int y = this.y;
         // The payload goes out as subcode 11, then x, y, its length as an int, then the raw
         // bytes.
         byte[] payload = data;
         Packet packet = new Packet(49);
         packet.compressed = false;
         packet.write(11);
         packet.writeInt(x);
         packet.writeInt(y);
         packet.writeInt(payload.length);

         try {
            packet.writer().write(payload, 0, payload.length);
            GameNet.session.send(packet);
            packet.cleanup();
         } catch (IOException e) {
            // the packet is not sent when the payload can't be written
         }

         // A waiting view with a spinner and cancel command 1002 appears only when visibleLimit is
         // 1 and at most two players are present; setEmoteImage ends it.
         if(BoardList.selection.visibleLimit == 1 && this.players.size() <= 2) {
            this.navigator.reset();
            this.viewMode = 2;
            this.navigator.reset();
            this.loading = true;
            this.cancelled = false;
            this.leftCommand = null;
            this.rightCommand = new MenuItem2(1002, Strings.get(41), this);
            this.centerButton = null;
         }
      } else {
         MenuItem2 item;
         // Anything else must be an Object array whose first element is the chosen MenuItem2; the
         // cast throws otherwise.
         switch((item = (MenuItem2)((Object[])o)[0]).id) {
         case 1:
            // Adding yourself is skipped, and the menu stays open.
            if(DeviceInfo.board.id != this.getSelectedPlayer().id) {
               GameNet.addFriend(this.getSelectedPlayer().id, "");
               DeviceInfo.clearMenu();
            }
            break;
         case 3:
            DeviceInfo.pushMenu(Strings.get(456), this.textPromptItem, DeviceInfo.closeCommand, 3);
            break;
         case 5:
            DeviceInfo.pushMenu(Strings.get(455), this.numberPromptItem, DeviceInfo.closeCommand, 1);
            break;
         case 6:
            DeviceInfo.clearMenu();
            GameNet.requestProfileCard(this.getSelectedPlayer().id);
            break;
         case 8:
            this.showWhisperMenu();
            break;
         case 9:
            // Items 9 and 10 come from showPlayerMenu and showWhisperMenu with the chosen player
            // as tag; they send subcodes 7 and 13 with its id.
            ActiveBoard player3 = (ActiveBoard)item.tag;
            int y1 = this.y;
            int x1 = this.x;
            int targetId = player3.id;
            Packet packet2 = new Packet(49);
            packet2.compressed = false;
            packet2.write(7);
            packet2.writeInt(x1);
            packet2.writeInt(y1);
            packet2.writeInt(targetId);
            GameNet.session.send(packet2);
            packet2.cleanup();
            break;
         case 10:
            ActiveBoard player2 = (ActiveBoard)item.tag;
            int y3 = this.y;
            int x3 = this.x;
            int targetId2 = player2.id;
            Packet packet1 = new Packet(49);
            packet1.write(13);
            packet1.writeInt(x3);
            packet1.writeInt(y3);
            packet1.writeInt(targetId2);
            GameNet.session.send(packet1);
            packet1.cleanup();
            break;
         case 11:
            // Blank or whitespace-only input sends nothing; otherwise the text is echoed locally
            // with an empty note, sent untrimmed as subcode 5, and the bar is cleared.
            if(this.inputBar.getText().trim().equals("")) {
               break;
            }

            this.appendLine(DeviceInfo.board.name, this.inputBar.getText(), "");
            int x2 = this.x;
            int y2 = this.y;
            String text = this.inputBar.getText();
            Packet packet4 = new Packet(49);
            packet4.compressed = false;
            packet4.write(5);
            packet4.writeInt(x2);
            packet4.writeInt(y2);
            packet4.write(text);
            GameNet.session.send(packet4);
            packet4.cleanup();
            this.inputBar.setText("");
            break;
         case 13:
            (new TextPrompt(this.inputBar)).show(false);
            this.tabs.selectTab(0);
            break;
         case 22:
            this.showPlayerMenu();
            break;
         // Leave confirmed from showLeaveAlert: the singleton is dropped and the table list for
         // the current selection is requested.
         case 23:
            instance = null;
            DeviceInfo.showMessage(Strings.get(175));
            GameNet.requestTables(BoardList.selection.id);
            break;
         // Leaving by menu also sends subcode 4 with x and y before asking for tables.
         case 24:
            instance = null;
            DeviceInfo.showMessage(Strings.get(567));
            int x4 = this.x;
            int y4 = this.y;
            Packet packet3 = new Packet(49);
            packet3.write(4);
            packet3.writeInt(x4);
            packet3.writeInt(y4);
            GameNet.session.send(packet3);
            packet3.cleanup();
            GameNet.requestTables(BoardList.selection.id);
            break;
         case 33:
            // dialog is taken as the MessageBox of the text prompt pushed in case 3; its text goes
            // out as subcode 8, followed by a toast.
            MessageBox box = (MessageBox)dialog;
            int x5 = this.x;
            int y5 = this.y;
            String message = box.textView.getText();
            Packet packet5 = new Packet(49);
            packet5.write(8);
            packet5.writeInt(x5);
            packet5.writeInt(y5);
            packet5.write(message);
            GameNet.session.send(packet5);
            packet5.cleanup();
            DeviceInfo.showToast(Strings.get(457), true);
            break;
         case 34:
            MessageBox numberBox = (MessageBox)dialog;
            // Text that is no int, and amounts of zero or less, are not sent.
            try {
               if(Integer.parseInt(numberBox.textView.getText()) <= 0) {
                  break;
               }
            } catch (NumberFormatException e) {
               break;
            }

            // Only positive amounts reach here; the text is parsed again and sent as subcode 56.
            int x6 = this.x;
            int y6 = this.y;
            int amount = Integer.parseInt(numberBox.textView.getText());
            Packet packet6 = new Packet(49);
            packet6.write(56);
            packet6.writeInt(x6);
            packet6.writeInt(y6);
            packet6.write(amount);
            GameNet.session.send(packet6);
            packet6.cleanup();
            break;
         case 50:
            ChatScreen screen = this;
            Vector menu;
            (menu = new Vector(2)).addElement(new MenuItem2(13, Strings.get(123), screen));
            menu.addElement(new MenuItem2(1000, Strings.get(461), screen));
            menu.addElement(DeviceInfo.closeCommand);
            menu.addElement(new MenuItem2(100, Strings.get(285), screen));
            // Both menus get items 3 and 22 only when visibleLimit is 1 and the own id is
            // recordId; leave item 24 always comes last.
            if(BoardList.selection.visibleLimit == 1 && DeviceInfo.board.id == screen.recordId) {
               menu.addElement(new MenuItem2(3, Strings.get(456), screen));
               menu.addElement(new MenuItem2(22, Strings.get(240), screen));
            }

            menu.addElement(new MenuItem2(24, Strings.get(142), screen));
            screen.showMenu(menu, 0);
            break;
         case 51:
            ChatScreen screen2 = this;
            Vector ownMenu;
            (ownMenu = new Vector()).addElement(screen2.whisperItem);
            ownMenu.addElement(screen2.listItem);
            ownMenu.addElement(new MenuItem2(1000, Strings.get(461), screen2));
            ownMenu.addElement(new MenuItem2(100, Strings.get(285), screen2));
            if(BoardList.selection.visibleLimit == 1 && DeviceInfo.board.id == screen2.recordId) {
               ownMenu.addElement(new MenuItem2(3, Strings.get(456), screen2));
               ownMenu.addElement(new MenuItem2(22, Strings.get(240), screen2));
            }

            ownMenu.addElement(new MenuItem2(24, Strings.get(142), screen2));
            screen2.showMenu(ownMenu, 0);
            break;
         // Requests page 0 of the focused player's list; case 203 does the same for a ChatEntry
         // user and shows the waiting screen.
         case 77:
            DeviceInfo.clearMenu();
            GameNet.sendListRequest(this.getSelectedPlayer().id, 0);
            break;
         case 100:
            GameNet.sendRequestFiftyTwo();
            break;
         case 1000:
            DeviceInfo.openEmotes(this);
            break;
         case 1001:
            this.restoreView();
            break;
         case 200:
            DeviceInfo.showWaiting();
            GameNet.requestProfileCard(((ChatEntry)item.tag).userId);
            break;
         case 201:
            this.showUserMenu();
            break;
         case 202:
            DeviceInfo.clearMenu();
            GameNet.addFriend(((ChatEntry)item.tag).userId, "");
            break;
         case 203:
            DeviceInfo.clearMenu();
            DeviceInfo.showWaiting();
            GameNet.sendListRequest(((ChatEntry)item.tag).userId, 0);
            break;
         case 1002:
            this.restoreView();
            // restoreView clears cancelled, so it is set again afterward to make the pending
            // setEmoteImage drop its image.
            this.cancelled = true;
            break;
         // Other ids fall to Screen's handling.
         default:
            super.invoke(o);
         }

      }
   }

   private ActiveBoard getSelectedPlayer() {
      // The focused item of tab 1 must be an ItemCell whose entry is an ActiveBoard, as
      // rebuildPlayerList builds them.
      return (ActiveBoard)((ItemCell)this.tabs.getTab(1).focusedItem).entry;
   }

   public final void update() {
      super.update();
      if(this.cooldown > 0) {
         --this.cooldown;
      }

   }

   /**
    * Parameter order is x, visibleLimit, y; visibleLimit is written into the shared
    * BoardList.selection that later menus and waits read.
    */
   public final void open(int x, int visibleLimit, int y, int recordId, Vector players) {
      if(this.overlay != null) {
         this.overlay = null;
      }

      this.x = x;
      this.y = y;
      BoardList.selection.visibleLimit = visibleLimit;
      this.recordId = recordId;
      this.players = players;
      this.navigator.reset();
      // Heights shrink step by step: with height 320 and barHeight 20, tabs get 300, the chat tab
      // 280, the message view 257 and the input bar 20.
      this.tabs = new TabPanel(0, 0, Navigator.width, Navigator.height - Layout.barHeight);
      this.tabs.cyclic = true;
      this.chatTab = new ItemContainer();
      this.chatTab.setBounds(0, 0, this.tabs.width, this.tabs.height - Layout.barHeight);
      this.chatTab.gap = 0;
      this.messageView = new MessageView(this);
      this.messageView.setBounds(0, 0, this.chatTab.width, this.chatTab.height - Layout.barHeight - 3);
      this.messageView.autoScroll = true;
      this.messageView.entries = new Vector();
      this.messageView.margin = Layout.margin;
      this.inputBar = new InputBar();
      this.inputBar.setBounds(0, 0, this.chatTab.width, Layout.barHeight);
      this.inputBar.submitButton = new MenuItem2(11, Strings.get(58), this);
      this.chatTab.addItem(this.messageView);
      this.chatTab.addItem(this.inputBar);
      this.chatTab.setLayoutMode(1);
      this.tabs.addTab(Strings.get(58), this.chatTab);
      this.playerTab = new ItemContainer();
      this.playerTab.setBounds(0, 0, this.tabs.width, this.tabs.height - Layout.barHeight);
      this.playerTab.margin = Layout.margin;
      this.playerTab.gap = 0;
      this.playerTab.scrollable = true;
      this.tabs.addTab(Strings.get(260), this.playerTab);
      this.navigator.push(this.tabs);
      this.tabs.layout();
      this.tabs.selectTab(0);
      this.inputBar.focus();
      this.tabs.tabListener = new TabListener(this);
   }

   private void rebuildPlayerList() {
      // Rebuilds every row from players; later style settings win, so a status-3 player shows the
      // warning style even when highlighted.
      this.playerTab.clearItems();

      for(int index = 0; index < this.players.size(); ++index) {
         ActiveBoard player = (ActiveBoard)this.players.elementAt(index);
         if(this.recordId == player.id && BoardList.selection.visibleLimit == 1) {
            player.highlighted = true;
         }

         ItemCell cell = new ItemCell(player, 0, 0, Navigator.width, 45);
         if(this.recordId == player.id && BoardList.selection.visibleLimit == 1) {
            cell.style = CellCache.highlightStyle;
         }

         if(player.status == 3) {
            cell.style = CellCache.warningStyle;
         }

         // Your own row and status-2 players get no menu, only the profile click.
         if(player.id != DeviceInfo.board.id && player.status != 2) {
            cell.menuAction = this.playerMenuItem;
         }

         cell.clickAction = this.playerClickItem;
         cell.idleStyle = CellCache.normalStyle;
         cell.focusStyle = CellCache.normalStyle;
         cell.borderStyle = CellCache.highlightStyle;
         this.playerTab.addItem(cell);
      }

      // The first row is focused only when the player tab is showing.
      if(this.tabs.getActiveTab() == 1) {
         this.playerTab.setLayoutMode(1);
         this.playerTab.getItem(0).focus();
      }

   }

   public final void addChatLine(String sender, String text, String extra) {
      this.appendLine(sender, text, extra);
   }

   // Consecutive lines from the same sender are merged, keeping the last 10.
   private void appendLine(String sender, String text, String note) {
      Strings line = null;

      try {
         // lastElement throws on an empty Vector; the catch leaves line null, so a new entry is
         // made.
         line = (Strings)this.messageView.entries.lastElement();
      } catch (Exception e) {
      }

      if(line != null && line.sender.equals(sender)) {
         // Merged text is appended as one unwrapped line, while a new entry is wrapped to the view
         // width; the note becomes the latest one.
         String[] lines = new String[line.lines.length + 1];
         System.arraycopy(line.lines, 0, lines, 0, line.lines.length);
         lines[lines.length - 1] = text;
         line.lines = lines;
         line.note = note;
         if(line.lines.length > 10) {
            lines = new String[10];
            System.arraycopy(line.lines, line.lines.length - 10, lines, 0, 10);
            line.lines = lines;
         }
      } else {
         line = new Strings(sender, CellCache.normalStyle.wrapText(text, this.messageView.width), note);
         this.messageView.entries.addElement(line);
      }

      this.messageView.refresh(this.messageView.entries);
   }

   public final void addPlayer(ActiveBoard player) {
      // The list is rebuilt right away only if the player tab is showing.
      this.players.addElement(player);
      if(this.tabs.getActiveTab() == 1) {
         this.rebuildPlayerList();
      }

   }

   public final void removePlayer(int playerId) {
      for(int index = 0; index < this.players.size(); ++index) {
         ActiveBoard player = (ActiveBoard)this.players.elementAt(index);
         if(player.id == playerId) {
            // The removed player's id is also set to -1 on the shared object.
            player.id = -1;
            this.players.removeElementAt(index);
         }

         if(this.tabs.getActiveTab() == 1) {
            this.rebuildPlayerList();
         }
      }

   }

   /**
    * Spinner frames cycle from 0 to 5 while loading, one step each 500 ms. Anchor 3 is HCENTER|VCENTER.
    */
   public final void paint() {
      super.paint();
      // While loading with no image, the spinner is drawn; an image is drawn centred, and its area
      // plus 5 pixels on each side is repainted.
      if(this.emoteImage == null && this.loading) {
         long now;
         Resources.spinner.drawFrame(Navigator.graphics, this.frame, Navigator.centerX, Navigator.centerY, 0, 3);
         if((now = System.currentTimeMillis()) - this.startTime > 500L) {
            this.startTime = now;
            ++this.frame;
            if(this.frame == 6) {
               this.frame = 0;
            }
         }

      } else {
         if(this.emoteImage != null) {
            Navigator.graphics.drawImage(this.emoteImage, Navigator.centerX, Navigator.centerY, 3);
            // Example: a 40x30 image at centre 120,160 repaints the box from 95,140 of size 50x40.
            Alerts.repaintRegion(Navigator.centerX - 5 - (this.emoteImage.getWidth() >> 1), Navigator.centerY - 5 - (this.emoteImage.getHeight() >> 1), this.emoteImage.getWidth() + 10, this.emoteImage.getHeight() + 10);
         }

      }
   }

   public final void showLeaveAlert(int playerId) {
      // Only a leave by the own player raises the alert, whose confirm button is item 23.
      if(playerId == DeviceInfo.board.id) {
         Alerts.show(Strings.get(583), null, this.leaveConfirmItem, null);
      }

   }

   private void showPlayerMenu() {
      Vector items = new Vector();

      for(int index = 0; index < this.players.size(); ++index) {
         ActiveBoard player = (ActiveBoard)this.players.elementAt(index);
         // You are left out; with no other players, no menu opens.
         if(DeviceInfo.board.id != player.id) {
            items.addElement(new MenuItem2(player, 9, player.getName(), this));
         }
      }

      if(!items.isEmpty()) {
         this.showMenu(items, 0);
      }

   }

   private void showWhisperMenu() {
      Vector items = new Vector();

      for(int index = 0; index < this.players.size(); ++index) {
         ActiveBoard player = (ActiveBoard)this.players.elementAt(index);
         if(DeviceInfo.board.id != player.id) {
            items.addElement(new MenuItem2(player, 10, player.getName(), this));
         }
      }

      if(!items.isEmpty()) {
         this.showMenu(items, 0);
      }

   }

   /**
    * Scrolls the chat to the line (-1 the newest).
    */
   public final void scrollTo(int line, boolean animate) {
      this.messageView.refresh(this.messageView.entries);
   }

   /**
    * User list mode: rows of ChatEntry users; choosing one opens the profile, the left command
    * offers the user actions. title holds the list's name.
    */
   public final void setEntries(Vector entries) {
      // A new list starts at page 0.
      this.setPage(entries, 0);
   }

   public final void setPage(Vector entries, int page) {
      this.userEntries = entries;
      this.page = page;
      this.refreshList();
   }

   public final void showEmpty() {
      // Keeps the current page number so the indicator stays right.
      this.setPage(new Vector(), this.page);
   }

   public final void refresh() {
      this.refreshList();
   }

   public final void refreshList() {
      // Each refresh resets the commands to user actions (201) and back, then fills content with
      // one row per entry, labelled like X (7) * for an online user at level 7.
      this.leftCommand = new MenuItem2(201, Strings.get(275), this);
      this.rightCommand = DeviceInfo.backCommand;
      this.centerButton = null;
      this.content.clearItems();
      for(int index = 0; index < this.userEntries.size(); ++index) {
         ChatEntry entry = (ChatEntry)this.userEntries.elementAt(index);
         MenuItem2 item = new MenuItem2(entry, 200, entry.name + " (" + entry.level + ")" + (entry.online ? " *" : ""), this);
         ItemCell cell = new ItemCell(item, 0, 0, this.content.width, Fonts.defaultFont.getHeight() + 8);
         cell.clickAction = item;
         this.content.addItem(cell, false);
      }
      // An empty list shows a label row; a paged list ends with an indicator such as < 2/5 > for
      // page index 1 of 5.
      if(this.userEntries.isEmpty()) {
         this.content.addItem(new TextLabel(Strings.get(307)), false);
      }
      if(this.paged()) {
         this.content.addItem(new TextLabel("< " + (this.page + 1) + "/" + pageCount + " >"), false);
      }
      this.content.setLayoutMode(1);
      this.content.focus();
   }

   private boolean paged() {
      // Only a members list (mode 0) of a real id, not -1 or -2, with at least two pages is paged.
      return listMode == 0 && this.listId >= 0 && pageCount > 1;
   }

   /** The profile an answer carrying this id fills: the own one (profile) or a new one. */
   static UserProfile profileOf(int id) {
      // Example: own id 5 while profile holds 9 replaces it, while profile.userId 0 or 5 keeps it;
      // other ids always get a fresh UserProfile.
      if(id == DeviceInfo.board.id && profile.userId != id && profile.userId != 0) {
         profile = new UserProfile(); // another login's
      }
      UserProfile p = id == DeviceInfo.board.id ? profile : new UserProfile();
      p.userId = id;
      return p;
   }

   private void showUserMenu() {
      int index = this.content.findSelectedIndex();
      // The empty-list label and the page indicator lie past userEntries, so choosing them opens
      // no menu.
      if(index < 0 || index >= this.userEntries.size()) {
         return;
      }
      ChatEntry entry = (ChatEntry)this.userEntries.elementAt(index);
      Vector menu = new Vector();
      // Items 200, 202 and 203 carry the entry as tag for invoke's profile, friend and list
      // actions.
      menu.addElement(new MenuItem2(entry, 200, Strings.get(220), this));
      menu.addElement(new MenuItem2(entry, 202, Strings.get(270), this));
      menu.addElement(new MenuItem2(entry, 203, Strings.get(106), this));
      menu.addElement(DeviceInfo.closeCommand);
      this.showMenu(menu, 0);
   }

   /**
    * Package accessors let other classes read the private tabs and rebuild the player list.
    */
   static TabPanel getTabs(ChatScreen screen) {
      return screen.tabs;
   }

   static void refreshPlayerList(ChatScreen screen) {
      screen.rebuildPlayerList();
   }

   /**
    * Sets the list mode numbers and starts with a new profile; runs from the static block and can
    * run again after clears.
    */
   public static void cinitclone() {
      profile = new UserProfile();
      listMode = 0;
      modeSearch = 1;
      modeRecent = 2;
      pageCount = 0;
   }

   /**
    * After clears, profile is null until cinitclone runs again, which profileOf needs.
    */
   public static void clears() {
      instance = null;
      profile = null;
      listMode = 0;
      pageCount = 0;
   }

   static {
      // Registers class number 33 before the static fields are set.
      Static.regClass(33);
      cinitclone();
   }
}
