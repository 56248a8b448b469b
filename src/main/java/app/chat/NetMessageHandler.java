/*
 * Decodes server packets: the first byte picks the message kind, then the fields are read from the
 * packet's stream in a fixed order and handed to one private BoardStore. The read order must match
 * the sender byte for byte, since every field comes from the same stream position. Each known case
 * calls the store once at its end and returns. Any exception while reading is swallowed by the
 * outer catch, so that packet makes no store call. The exception is case 53, whose inner catch
 * still stores a key. Unknown kinds are ignored.
 */
package app.chat;

import java.util.Vector;

public final class NetMessageHandler implements ResultListener
{
  private BoardStore store = new BoardStore();
  
  static
  {
    Static.regClass(7);
    cinitclone();
  }

  public final void onResult(Packet pkt) {
    try
    {
      switch (pkt.getStream().readByte())
      {

      // Four header ints are followed by items until the stream is empty. An item with id -1 is a
      // placeholder with an empty name, and no more fields are read for it.
      case 8: 
        int result = pkt.getStream().readInt();
        int type = pkt.getStream().readInt();
        int total = pkt.getStream().readInt();
        int cap = pkt.getStream().readInt();
        Vector items = new Vector();
        while (pkt.getStream().available() > 0)
        {
          BoardItem item = new BoardItem();
          item.id = pkt.getStream().readInt();
          if (item.id == -1)
          {
            item.setName("");
          }
          else
          {
            item.setName(pkt.getStream().readUTF());
            item.setTime(pkt.getStream().readLong());
            item.count = pkt.getStream().readInt();
            item.setLevel(pkt.getStream().readInt());
            item.read = pkt.getStream().readBoolean();
            

            // An item matching the current device board copies its message and extra onto that
            // board. If DeviceInfo.board is null, the outer catch drops the whole list.
            if (item.id == DeviceInfo.board.id)
            {
              DeviceInfo.board.setMessage(item.message);
              DeviceInfo.board.setExtra(item.extra);
            }
          }
          items.addElement(item);
        }
        store.setItems(result, type, total, cap, items);
        return;
      
      case 9: 
        int terminator5 = pkt.getStream().readInt();
        int selected5 = pkt.getStream().readInt();
        int length5 = pkt.getStream().readInt();
        String charName = pkt.getStream().readUTF();
        store.setName(terminator5, selected5, charName, length5);
        return;
      
      case 11: 
        int slot3 = pkt.getStream().readInt();
        int total_unread = pkt.getStream().readInt();
        int new_unread = pkt.getStream().readInt();
        store.updateCount(slot3, total_unread, new_unread);
        return;
      
      case 12: 
        BoardItem newItem = new BoardItem();
        int slot7 = pkt.getStream().readInt();
        newItem.id = pkt.getStream().readInt();
        newItem.setName(pkt.getStream().readUTF());
        newItem.setTime(pkt.getStream().readLong());
        newItem.count = pkt.getStream().readInt();
        newItem.setLevel(pkt.getStream().readInt());
        // Items pushed singly start unread, with position -1.
        newItem.read = false;
        newItem.position = -1;
        store.addItem(slot7, newItem);
        return;
      
      case 14: 
        int board_id3 = pkt.getStream().readInt();
        int flag4 = pkt.getStream().readInt();
        store.setState(board_id3, flag4);
        return;
      
      case 16: 
        int board_id4 = pkt.getStream().readInt();
        boolean enabled = pkt.getStream().readBoolean();
        store.setFlag(board_id4, enabled);
        return;
      
      case 19: 
        int param4 = pkt.getStream().readInt();
        int terminator4 = pkt.getStream().readInt();
        int length4 = pkt.getStream().readInt();
        store.setRange(param4, terminator4, length4);
        return;
      
      case 20: 
        int slot = pkt.getStream().readInt();
        int index = pkt.getStream().readInt();
        byte marker3 = pkt.getStream().readByte();
        Vector entries = new Vector();
        // Always 13 cells, however many bytes follow.
        for (int i = 0; i < 13; i++)
        {
          byte value6 = pkt.getStream().readByte();
          entries.addElement(new Cell(value6));
        }
        
        int terminator3 = pkt.getStream().readInt();
        store.setCells(index, slot, entries, terminator3, marker3);
        return;
      
      case 21: 
        int param3 = pkt.getStream().readInt();
        int slot2 = pkt.getStream().readInt();
        int terminator2 = pkt.getStream().readInt();
        byte length3 = pkt.getStream().readByte();
        // The length is a signed byte, so up to 127. A negative value throws on allocation and the
        // packet is dropped.
        byte[] section = new byte[length3];
        
        for (int i = 0; i < length3; i++) {
          section[i] = pkt.getStream().readByte();
        }
        int total_unread2 = pkt.getStream().readInt();
        store.setBytes(param3, slot2, terminator2, section, total_unread2);
        return;
      
      case 49: 
        int selected2 = pkt.getStream().readInt();
        int terminator = pkt.getStream().readInt();
        int result2 = pkt.getStream().readInt();
        int flag2 = pkt.getStream().readInt();
        boolean action2 = pkt.getStream().readBoolean();
        store.setVisible(selected2, terminator, result2, flag2, action2);
        return;
      
      case 50: 
        // Two leading ints are read only to skip them.
        pkt.getStream().readInt();
        pkt.getStream().readInt();
        

        // With nothing left after the skipped ints, the store gets -1 and null instead of a
        // payload.
        if (pkt.getStream().available() > 0)
        {
          int value4 = pkt.getStream().readInt();
          
          byte[] order = new byte[pkt.getStream().readByte()];
          for (int i = 0; i < order.length; i++) {
            order[i] = pkt.getStream().readByte();
          }
          store.setBlob(value4, order);
        }
        else
        {
          store.setBlob(-1, null);
        }
        return;
      
      case 51: 
        int param2 = pkt.getStream().readInt();
        int slot6 = pkt.getStream().readInt();
        int offset3 = pkt.getStream().readInt();
        byte marker6 = pkt.getStream().readByte();
        int count_unread3 = pkt.getStream().readInt();
        int total_unread6 = pkt.getStream().readInt();
        store.setSlot(param2, slot6, offset3, marker6, count_unread3, total_unread6);
        return;
      
      case 52: 
        int slot5 = pkt.getStream().readInt();
        int terminator6 = pkt.getStream().readInt();
        int length6 = pkt.getStream().readInt();
        int result6 = pkt.getStream().readInt();
        String marker4 = pkt.getStream().readUTF();
        store.setLabel(slot5, terminator6, length6, result6, marker4);
        return;
      
      case 53: 
        int param5 = pkt.getStream().readInt();
        int offset2 = pkt.getStream().readInt();
        Key k = new Key();
        k.index = pkt.getStream().readInt();
        k.data = new byte[13];
        // Unlike other cases, a short stream here keeps the key with null data rather than
        // dropping the packet.
        try
        {
          for (int i = 0; i < 13; i++) {
            k.data[i] = pkt.getStream().readByte();
          }
        } catch (Exception e) {
          k.data = null;
        }
        
        store.setKey(param5, offset2, k);
        return;
      
      case 54: 
        int slot4 = pkt.getStream().readInt();
        int terminator7 = pkt.getStream().readInt();
        String marker5 = pkt.getStream().readUTF();
        store.setText(slot4, terminator7, marker5);
        return;
      
      case 40: 
        // The whole packet goes on with its stream already past the kind byte.
        MessageHandler.showStats(pkt);
        return;
      }
    } catch (Exception ex) {}
  }

  public static void cinitclone() {
    // Building one instance also builds its BoardStore; the instance itself is not kept.
    new NetMessageHandler();
  }

  public static void clears() {}
}
