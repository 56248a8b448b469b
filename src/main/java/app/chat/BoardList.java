/*
 * Shows a grid of entries in one of several modes (0, 1, 3, 255) and routes every button press
 * through invoke, switching on the pressed MenuItem2's id. The constructor builds a separate
 * button set for each mode. populateList lays a PagedList out from a Vector and sizes each cell
 * from the mode's cached image. It also gives the list a page item with id 5 that carries the
 * vector, so picking a cell comes back as case 5. The static selection board gives the id and cell
 * index that sizing and requests use, so it must be set before populateList or any request case
 * runs.
 */
package app.chat;

import java.util.Vector;

public final class BoardList
  extends Screen
  implements Callback
{
  private ItemContainer listView;
  private MenuItem2 cancelButton;
  private MenuItem2 deleteButton;
  private MenuItem2 backButton;
  private MenuItem2 emptyButton;
  private MenuItem2 textOkButton;
  private MenuItem2 sendToButton;
  private MenuItem2 sendToOkButton;
  /**
   * Count of the entry picked in case 5 when that entry needs text first; cases 8 and 888 send it
   * after the text box is confirmed.
   */
  private int selectedId = -1;
  /**
   * Shared across instances; clears resets it to null.
   */
  public static Board selection;
  public int mode = 0;
  public int selectedIndex;
  private MenuItem2 boardTextOkButton;
  /**
   * Stays 56 until populateList replaces it, and keeps its old value for modes other than 0, 1, 3
   * and 255.
   */
  private int itemSize = 56;
  /**
   * Number of cells thought visible at once: whole rows fitting the height plus two, times the
   * columns.
   */
  private int visibleLimit;
  private MenuItem2 viewButton;
  
  static
  {
    Static.regClass(5);
    cinitclone();
  }

  /**
   * The type picks the buttons: 3 gets ids 11110 to 11113 and 888, 255 gets the shared back
   * command and id 1000, and any other type gets ids 1 to 10. Button fields of the other sets stay
   * null.
   */
  public BoardList(int type, String title)
  {
    super(true);
    this.title = title;
    this.screenName = "BOARDLIST";
    this.mode = type;
    if (type == 3)
    {
      this.leftCommand = new MenuItem2(11110, Strings.get(64), this);
      this.rightCommand = new MenuItem2(11111, Strings.get(275), this);
      this.viewButton = new MenuItem2(11112, Strings.get(190), this);
      this.deleteButton = new MenuItem2(11113, Strings.get(549), this);
      this.boardTextOkButton = new MenuItem2(888, Strings.get(337), this);
    }
    else if (type == 255)
    {
      this.leftCommand = DeviceInfo.backCommand;
      this.rightCommand = new MenuItem2(1000, Strings.get(189), this);
    }
    else
    {
      this.rightCommand = new MenuItem2(1, Strings.get(275), this);
      this.leftCommand = new MenuItem2(2, Strings.get(64), this);
      this.cancelButton = new MenuItem2(3, Strings.get(17), this);
      this.deleteButton = new MenuItem2(4, Strings.get(549), this);
      this.backButton = new MenuItem2(6, Strings.get(55), this);
      this.emptyButton = new MenuItem2(7, "", this);
      this.textOkButton = new MenuItem2(8, Strings.get(337), this);
      this.sendToButton = new MenuItem2(9, Strings.get(187), this);
      this.sendToOkButton = new MenuItem2(10, Strings.get(231), this);
    }
    // Every construction rescales CellCache.source into the shared image that drawBackground
    // paints.
    CellCache.image = Images.scale(CellCache.source, 10);
  }
  

  public final void drawBackground()
  {
    Navigator.graphics.setColor(2425856);
    Navigator.graphics.fillRect(0, 0, Navigator.width, Navigator.height);
    Navigator.graphics.drawImage(CellCache.image, Navigator.width, Navigator.height - Layout.bottomGap, 40);
  }
  

  /**
   * Replaces any earlier list, then sizes cells so that each is a square as wide as the larger
   * side of the mode's image plus padding.
   */
  public final void populateList(Vector vec)
  {
    widgets.remove(this.listView);
    int itemCount = vec.size();
    

    if (this.mode == 1)
    {
      // Mode 1 reads itemCells at selection.index, so selection must not be null here.
      this.itemSize = (Math.max(CellCache.itemCells[selection.index].height, CellCache.itemCells[selection.index].width) + (Layout.padding << 1));

    }
    else if (this.mode == 0)
    {
      this.itemSize = (Math.max(CellCache.listCells[selection.index].height, CellCache.listCells[selection.index].width) + (Layout.padding << 1));

    }
    else if (this.mode == 255)
    {
      this.itemSize = (Math.max(CellCache.sprite.getHeight(), CellCache.sprite.getWidth()) + (Layout.padding << 1));



    }
    else if (this.mode == 3)
    {
      // Mode 3 adds 10 to each side of the icon and four paddings instead of two.
      this.itemSize = (Math.max(CellCache.icon.getHeight() + 10, CellCache.icon.getWidth() + 10) + (Layout.padding << 2));
    }
    
    this.listView = new PagedList(this, 2, vec);
    this.listView.setBounds(0, Layout.margin, Navigator.width, Navigator.height - (Layout.margin << 1) - Layout.bottomHeight);
    this.listView.wrapping = true;
    this.listView.cyclic = true;
    this.listView.padding = Layout.padding;
    // as many columns as fit the width; the spare width is spread evenly as gaps
    this.listView.columns = ((this.listView.width - 2 * this.listView.padding) / this.itemSize);
    this.listView.gap = ((this.listView.width - 2 * this.listView.padding - this.itemSize * this.listView.columns) / (this.listView.columns + 1));
    
    // Ceiling division: 10 items in 4 columns give 2 rows plus 1 for the remainder, so 3.
    int totalRows = itemCount / this.listView.columns;
    if (vec.size() % this.listView.columns != 0) totalRows++;
    this.listView.contentSize.width = (this.listView.columns * this.itemSize);
    this.listView.contentSize.height = (totalRows * this.itemSize);
    widgets.add(this.listView);
    // Id 5 with the vector as its tag is what invoke's case 5 reads.
    this.listView.pageItem = new MenuItem2(vec, 5, Strings.get(231), this);
    this.selectedIndex = 0;
    // Example: height 200 with itemSize 56 gives (3+2)*4 = 20 cells.
    this.visibleLimit = ((this.listView.height / this.itemSize + 2) * this.listView.columns);
    this.listView.update();
  }
  
  public final void invoke(Object data) {
    // gather arguments and dispatch to switch
	Object[] invokeArgs = (Object[])data;
    Object arg = ((MenuItem2)invokeArgs[0]).tag;
    MenuItem2 item = (MenuItem2)invokeArgs[0];
    
    
    switch (item.id)
    {


    
    case 888: 
      MessageBox bBox = (MessageBox)dialog;
      DeviceInfo.showMessage(Strings.get(233));
      // Sends the count saved in selectedId together with the text typed into the open box.
      BoardActions.boardAction(selection.id, selectedId, bBox.textView.getText());
      break;
    

    case 11110: 
      DeviceInfo.clearMenu();
      BoardActions.createBoard();
      break;
    

    case 11111: 
      Vector menu = new Vector();
      menu.addElement(viewButton);
      menu.addElement(deleteButton);
      showMenu(menu, 0);
      break;
    

    case 11114: 
      MessageBox bBox5 = (MessageBox)dialog;
      int cnt;
      try {
        cnt = Integer.parseInt(bBox5.textView.getText());
      } catch (NumberFormatException e) {
        break; // text that is no number leaves the box open
      }
      DeviceInfo.showMessage(Strings.get(232));
      BoardActions.boardAction(selection.id, cnt, "");
      break;
    

    case 11112: 
      // This dialog's OK button has id 11114, so confirming it lands in the case above.
      MessageBox viewDlg = new MessageBox(Strings.get(190), new MenuItem2(11114, Strings.get(337), this), DeviceInfo.closeCommand, 1);
      viewDlg.show(true);
      break;
    

    case 11113: 
      DeviceInfo.clearMenu();
      BoardActions.deleteBoard(selection.id);
      break;
 
    

    case 1: 
      Vector menu4 = new Vector();
      menu4.addElement(cancelButton);
      menu4.addElement(deleteButton);
      menu4.addElement(sendToButton);
      showMenu(menu4, 0);
      break;
    

    case 2: 
      // When connected it shows a message and pings; otherwise it leaves the screen through
      // switchTo(null).
      if (GameNet.isConnected())
      {
        DeviceInfo.showMessage(Strings.get(177));
        GameNet.sendPing();
      } else {
        switchTo(null);
      }
      break;
    
    case 3: 
      DeviceInfo.clearMenu();
      GameNet.sendCancel();
      break;
    

    case 4: 
      DeviceInfo.showMessage(Strings.get(175));
      
      GameNet.requestTables(selection.id);
      break;
    


    case 5: 
      // selectedIndex is the entry taken from the page item's vector; populateList resets it to 0.
      CounterLabel nc = (CounterLabel)((Vector)arg).elementAt(selectedIndex);
      
      if (mode == 255)
      {
        DeviceInfo.clearMenu();
        // Sends code 24 with the device board's id, the entry's count and the board's position.
        GameNet.sendIntArray(24, new int[] {DeviceInfo.board.id, nc.count, DeviceInfo.board.posX, DeviceInfo.board.posY });
      }
      else if (mode == 3)
      {
        if (nc.dirty)
        {
          selectedId = nc.count;
          DeviceInfo.pushMenu(Strings.get(375), boardTextOkButton, DeviceInfo.closeCommand, 0);
        }
        else
        {
          DeviceInfo.clearMenu();
          BoardActions.boardAction(selection.id, nc.count, "");
        }
      }
      else
      {
        // Example: mode 1 with total 4, or mode 0 with total 2, shows the busy message; other
        // modes never do.
        boolean confirmNeeded = ((mode == 1) && (nc.total >= 4)) || ((mode == 0) && (nc.total >= 2));
        

        if (confirmNeeded) DeviceInfo.setBusy(Strings.get(43), true);
        

        // An entry wider than the board's limit shows an alert and returns without joining.
        if ((DeviceInfo.board != null) && (nc.width > DeviceInfo.board.limit))
        {
          Alerts.show(Strings.get(570), backButton, emptyButton, DeviceInfo.closeCommand);
          
          return;
        }
        // A dirty entry needs text first: its count is saved and a prompt opens whose OK button
        // (id 8) does the join in case 8.
        if (nc.dirty)
        {
          selectedId = nc.count;
          DeviceInfo.pushMenu(Strings.get(375), textOkButton, DeviceInfo.closeCommand, 0);
        } else {
          DeviceInfo.showMessage(Strings.get(232));
          GameNet.joinTable(selection.id, nc.count, "");
        }
      }
      break;
    

    case 6: 
      DeviceInfo.goBack();
      break;
    

    case 8: 
      MessageBox mbox = (MessageBox)Screen.dialog;
      DeviceInfo.showMessage(Strings.get(233));
      
      GameNet.joinTable(selection.id, selectedId, mbox.textView.getText());
      break;
    

    case 9: 
      // Two-field box whose OK button is sendToOkButton, id 10.
      MessageBox sortDialog = new MessageBox(Strings.get(232), new String[] {
        Strings.get(302), Strings.get(217) }, 
        new int[] { 1, 2 }, sendToOkButton, 
        DeviceInfo.closeCommand);
      sortDialog.show(false);
      break;
    

    case 10: 
      MessageBox sbox = (MessageBox)Screen.dialog;
      byte index;
      // The first field must parse as a byte, -128 to 127; else the box stays open.
      try {
        // Text such as "200", which is out of byte range, throws, and the case breaks without
        // joining.
        index = Byte.parseByte(sbox.getItemText(0));
      } catch (NumberFormatException e) {
        break;
      }
      DeviceInfo.showMessage(Strings.get(232));
      GameNet.joinTable(selection.id, index, sbox.getItemText(1));
      break;
    

    case 1000: 
      // The prompt's OK button has id 1001, handled below.
      MenuItem2 ticketItem = new MenuItem2(1001, Strings.get(337), this);
      DeviceInfo.pushMenu(Strings.get(189), ticketItem, DeviceInfo.closeCommand, 1);
      break;
    

    case 11: 
      break;
    

    case 12: 
      break;
    

    case 13: 
      break;
    

    case 14: 
      break;
    

    case 1001: 
      MessageBox ticketBox = (MessageBox)Screen.dialog;
      int netId;
      try {
        netId = Integer.parseInt(ticketBox.getItemText(0));
      } catch (NumberFormatException e) {
        break; // text that is no number leaves the box open
      }
      DeviceInfo.clearMenu();
      GameNet.sendIntArray(24, new int[] {DeviceInfo.board.id, netId, DeviceInfo.board.posX, DeviceInfo.board.posY });
      break;
    

    }
    
  }
  
  /**
   * Static accessors so other code can read the values that the last populateList call computed.
   */
  static int getItemSize(BoardList b) {
    return b.itemSize;
  }
  
  static int getVisibleLimit(BoardList b) {
    return b.visibleLimit;
  }

  public static void cinitclone() {}

  public static void clears() {
    selection = null;
  }
}
