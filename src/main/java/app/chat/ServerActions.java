/*
 * Gathers reactions to server events and the menu actions they lead to. Static methods receive
 * decoded data and pass it on to screens, alerts and stored settings. The instance methods build
 * alerts whose MenuItem2 entries point back to this object, so invoke gets the chosen item and
 * dispatches on its id: 1 reconnects on a new thread, 2 and 48 open a URL through the platform,
 * and 44 shows a message. enterMode swaps the packet delegate of the session handler and records
 * the new mode in MessageHandler.state.
 */
package app.chat;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

public final class ServerActions
  implements Callback
{
  public final void askReconnect()
  {
    // Item id 1 routes the confirmation back to invoke, which starts the reconnect thread.
    Alerts.show(Strings.get(82),
       new MenuItem2(1, Strings.get(580), this), null, DeviceInfo.closeCommand, true);
  }

  /**
   * Sets the board name to the nick, then saves or deletes the stored credentials. A settings
   * failure is ignored, so the friend, request and group lists are still emptied and the busy flag
   * and mode still reset to 0.
   */
  public static void clearSession()
  {
    DeviceInfo.board.setName(GameController.nick);
    try
    {
      // keep or drop the stored login depending on the remember option
      if (GameController.options[GameController.rememberIndex])
      {
        Rect.saveSetting("nick", GameController.nick);
        Rect.saveSetting("pass", GameController.password);
      }
      else {
        Rect.deleteSetting("nick");
        Rect.deleteSetting("pass");
      }
    }
    catch (Exception localException) {
    }
    FriendScreen.requests.removeAllElements();
    FriendScreen.friends.removeAllElements();
    FriendScreen.groups.removeAllElements();
    GameController.busy = false;
    MessageHandler.state = 0;
  }

  public static void sendMessage(String paramString1, boolean paramBoolean, String paramString2, String paramString3)
  {
    Client.messenger.sendMessage(paramString1, paramBoolean, paramString2, paramString3);
    // The busy flag is cleared after the message is handed to the messenger.
    GameController.busy = false;
  }

  public static void showPrompt(byte paramByte, String paramString1, String paramString2)
  {
    Client.messenger.showPrompt(paramByte, paramString1, paramString2);
  }

  /**
   * Code 1 shows info, and codes 2 and 9 show an error. Codes 3 and 10 show an alert whose item id
   * 2 carries the string as its tag, which invoke then opens as a URL. Other codes do nothing.
   */
  public final void handleCode(byte paramByte, String paramString)
  {
    switch (paramByte) {
    case 1:
      DeviceInfo.showInfo(paramString, true);
      break;
    case 2:
    case 9:
      DeviceInfo.showError(paramString);
      break;
    case 3:
    case 10:
      Alerts.show(Strings.get(30),
        null,
        new MenuItem2(paramString, 2, Strings.get(337), this), null, true);
    }
  }

  /**
   * Mode 0 tells the server which mode is closing and restores the cached cells. Other modes
   * install the delegate for that mode, and unlisted modes clear it. The state is always set to
   * the argument afterwards.
   */
  public static void enterMode(int paramInt)
  {
    switch (paramInt) {
    case 0:
      // leaving the current mode
      if (MessageHandler.state == 10) {
        ((PacketRouter) ((MessageHandler) GameNet.session.handler).delegate).listener = null;
        ((MessageHandler) GameNet.session.handler).delegate = null;
        // Leaving mode 10 detaches the listener and the delegate, sends the board level plus one
        // with two fixed values, and breaks before the cache restore.
        int i = DeviceInfo.board.level;
        GameNet.sendIntArray(56, new int[] { i + 1, 216, 108 });
        break;
      }
      if (MessageHandler.state == 1) {
        GameNet.sendTripleValue(6, 96, 120);
        TeamFarm.getInstance();
        TeamFarm.close();
      } else if (MessageHandler.state == 5) {
        GameNet.sendTripleValue(6, 216, 120);
        ChatManager.getInstance();
        ChatManager.close();
      } else if (MessageHandler.state == 3) {
        ProfileManager.getInstance().close();
        GameNet.sendTripleValue(6, 336, 120);
      } else if (MessageHandler.state == 18) {
        // The closing message for mode 18 depends on the last room type; a type other than 1, 10
        // or 11 sends nothing.
        if (Client.lastRoomType == 1)
          GameNet.sendTripleValue(1, 828, 162);
        else if (Client.lastRoomType == 10)
          GameNet.sendTripleValue(10, 528, 318);
        else if (Client.lastRoomType == 11)
          GameNet.sendTripleValue(11, 390, 174);
      }
      CellCache.restore();
      break;
    case 1:
      ((MessageHandler) GameNet.session.handler).delegate = null;
      ((MessageHandler) GameNet.session.handler).delegate = new PacketHandler4();
      break;
    case 3:
      ((MessageHandler) GameNet.session.handler).delegate = new NetMessageHandler();
      break;
    case 5:
      ((MessageHandler) GameNet.session.handler).delegate = new PacketHandler();
      break;
    case 10:
      ((MessageHandler) GameNet.session.handler).delegate = new PacketRouter();
      // The root category loads the default list; any other selected id loads that category.
      if (Category.selected == Category.root.id)
        CategoryLoader.loadDefault();
      else
        CategoryLoader.load(Category.selected);
      break;
    case 18:
      ((MessageHandler) GameNet.session.handler).delegate = new PacketHandler3();
      // The room type is remembered so that leaving mode 18 later picks the matching message.
      Client.lastRoomType = Category.roomId;
      DeviceInfo.showMessage(Strings.get(177));
      CellCache.purge();
      BoardActions.start();
      break;
    default:
      ((MessageHandler) GameNet.session.handler).delegate = null;
    }
    MessageHandler.state = paramInt;
    // The state now equals the argument. For example, mode 3 shows the loading text, purges the
    // cache and pings, while mode 18 already did the first two steps and mode 10 does none.
    if ((paramInt != 0) && (MessageHandler.state != 10) && (MessageHandler.state != 18)) {
      DeviceInfo.showMessage(Strings.get(177));
      CellCache.purge();
      GameNet.sendPing();
    }
  }

  public static void showList(Vector paramVector)
  {
    Client.showList(paramVector);
  }

  /**
   * Both arguments are ignored; only a screen refresh happens.
   */
  public static void refreshView(int paramInt1, int paramInt2)
  {
    DeviceInfo.refreshScreen();
  }

  public static void showNotice(String paramString)
  {
    DeviceInfo.notify(paramString);
  }

  public static void showRecord(UserProfile paramUserProfile)
  {
    // The local user's own profile gets owner mode 0; anyone else gets 1.
    if (paramUserProfile.userId == DeviceInfo.board.id)
      ProfileScreen.ownerMode = 0;
    else
      ProfileScreen.ownerMode = 1;
    Client.showProfile(paramUserProfile);
  }

  public static void showEntries(Vector paramVector, int paramInt1, int paramInt2)
  {
    ProfileScreen.tab = 2;
    // An id of -1 is treated as the local user.
    if ((paramInt1 == DeviceInfo.board.id) || (paramInt1 == -1))
      ProfileScreen.ownerMode = 0;
    else {
      ProfileScreen.ownerMode = 1;
    }
    Client.showEntries(paramVector, paramInt1, paramInt2);
  }

  public static void showDialog(Vector paramVector, int paramInt1, String paramString, int paramInt2)
  {
    Client.showDialog(paramVector, paramInt1, paramString, paramInt2);
  }

  public static void setTopList(Vector paramVector)
  {
    TopList.entries = paramVector;
    // The list is stored even when no profile screen is showing; only an open profile screen is
    // reloaded.
    if ((Navigator.getCurrent() instanceof ProfileScreen))
      ((ProfileScreen)Navigator.getCurrent()).reload();
  }

  public static void commitSettings() {
    Rect.commit();
  }

  static void runCallback() {
    // The callback runs at most once, because it is cleared after invoking, so a second call does
    // nothing.
    if (GameNet.callback != null) {
      GameNet.callback.invoke(null);
      GameNet.callback = null;
    }
  }

  public static void showPage(Vector paramVector) {
    Client.showPage(paramVector);
  }

  public static void showUpdate(Vector paramVector) {
    Client.showUpdate(paramVector);
  }

  static void showFailure()
  {
    Screen.showError(Strings.get(203));
  }

  public final void openUrl(String paramString1, String paramString2) {
    // The URL waits in Client.pendingUrl until item 48 is chosen in the alert.
    Client.pendingUrl = paramString2;
    Alerts.show(paramString1,
       new MenuItem2(48, Strings.get(116), this), null, DeviceInfo.closeCommand);

    Screen.dialog.plain = true;
  }

  public final void invoke(Object paramObject) {
    // The argument is an array whose first element is the chosen item.
    MenuItem2 localMenuItem2 = (MenuItem2)((Object[])paramObject)[0];
    switch (localMenuItem2.id) {
    case 1:
      GameController.busy = true;
      new Thread(new ConnectTask2(this)).start();
      break;
    case 2:
    case 48:
      String str;
      // Id 2 carries the URL in the item's tag, while id 48 dismisses the alert and uses the
      // pending URL. A ConnectionNotFoundException from platformRequest is ignored.
      if (localMenuItem2.id != 48) {
        str = (String)localMenuItem2.tag;
      }
      else {
        Navigator.getCurrent().dismiss();
        str = Client.pendingUrl;
      }
      try { Navigator.main.midlet.platformRequest(str); } catch (ConnectionNotFoundException localConnectionNotFoundException) {
      }
      break;
    case 44:
      Message message = (Message)localMenuItem2.tag;
      Alerts.show(message.title + "\n" + message.body, null, null, DeviceInfo.closeCommand);
    }
  }

  /** After the login answer (type 3): the session starts at the home menu. */
  public static void onLogin()
  {
    // clearSession resets the mode and the busy flag before the home menu is shown.
    clearSession();
    GameController.loggedIn = true;
    DeviceInfo.hideWaiting();
    new GameController().show(1);
  }

  /** The server asks for a fresh start (type 76): all static state is reset and the splash runs again. */
  public static void restart()
  {
    GameNet.disconnect();
    Static.resetAll();
    new SplashScreen(0).start(0, true);
  }

  /** The inbox (type 44): one row per message, sender and title; choosing one shows its body. */
  public static void showMessages(Vector paramVector)
  {
    DeviceInfo.hideWaiting();
    Screen screen = new Screen(true);
    screen.title = "MESSAGES";
    screen.screenName = "MESSAGES";
    screen.rightCommand = DeviceInfo.backCommand;
    ServerActions actions = new ServerActions();
    for (int i = 0; i < paramVector.size(); i++) {
      Message message = (Message)paramVector.elementAt(i);
      // Each message becomes a cell one font height plus 8 pixels tall; its click goes through
      // item id 44 to invoke, which shows the title and body.
      MenuItem2 item = new MenuItem2(message, 44, message.sender + ": " + message.title, actions);
      ItemCell cell = new ItemCell(item, 0, 0, screen.content.width, Fonts.defaultFont.getHeight() + 8);
      cell.clickAction = item;
      screen.content.addItem(cell, false);
    }
    // An empty inbox shows a single text label instead of rows.
    if (paramVector.isEmpty())
      screen.content.addItem(new TextLabel(Strings.get(307)), false);
    screen.content.setLayoutMode(1);
    screen.content.focus();
    Navigator.getCurrent().switchTo(screen);
  }

  /** A player's times changed (type 61): the current screen shows them again. */
  public static void updateBoard(int paramInt)
  {
    // The argument is unused, and nothing happens when there is no current screen.
    if (Navigator.getCurrent() != null)
      Navigator.getCurrent().refreshSelf();
  }

  public static void showMessage(int paramInt, String paramString1, String paramString2)
  {
    Client.showMessage(paramInt, paramString1, paramString2);
  }

  static void showWarning(String paramString)
  {
    DeviceInfo.alert(paramString, true);
    // The busy flag is cleared after the alert is shown.
    GameController.busy = false;
  }
}
