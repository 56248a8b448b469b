package app.chat;

import java.util.Vector;

public final class PacketHandler implements ResultListener {
  private GroupState state = new GroupState();

  /**
   * The first byte picks the message. Fields must then be read in exactly the order the sender
   * wrote them. Unknown types are ignored. Any exception is swallowed, so changes made before a
   * failed read remain.
   */
  public final void onResult(final Packet p) {
    int groupId, blockRow, blockColumn, cells, blockCount;
    Vector blocks;
    Seat block;

    try {
      switch (p.input().readByte()) {
      case 40:
        MessageHandler.getInstance();
        MessageHandler.showStats(p);
        return;

      case 12:
        block = new Seat();
        groupId = p.input().readInt();
        block.userId = p.input().readInt();
        block.userName = p.input().readUTF();
        block.setMoney(p.input().readLong());
        block.avatarId = p.input().readInt();
        block.setLevel(p.input().readInt());
        block.ready = false;
        ChatManager.getInstance().putSeat(groupId, block);
        break;

      case 8:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        cells = p.input().readInt();
        blocks = new Vector();

        // Seats are read until the packet is used up. A userId of -1 marks an empty seat and
        // carries no further fields.
        while (p.input().available() > 0) {
          block = new Seat();
          block.userId = p.input().readInt();
          if (block.userId == -1) {
            block.userName = "";
          } else {
            block.userName = p.input().readUTF();
            block.setMoney(p.input().readLong());
            block.avatarId = p.input().readInt();
            block.setLevel(p.input().readInt());
            block.ready = p.input().readBoolean();
            // The local player's own money and level are taken from their seat entry.
            if (block.userId == DeviceInfo.board.id) {
              DeviceInfo.board.setMoney(block.money);
              DeviceInfo.board.setLevel(block.level);
            }
          }
          blocks.addElement(block);
        }

        GroupState.applyTable(groupId, blockRow, blockColumn,
            cells, blocks);
        break;

      case 9:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        String info = p.input().readUTF();
        // Most messages act only when their group and table match the current ones. The table is
        // compared against the second int.
        if (ChatManager.getInstance().groupId == groupId
            && ChatManager.getInstance().tableId == blockRow) {
          ChatManager.getInstance();
          ChatManager.setUserText(blockColumn, info);
        }
        break;

      case 19:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        if (ChatManager.getInstance().groupId == groupId
            && ChatManager.getInstance().tableId == blockRow) {
          ChatManager.getInstance().markReady(blockColumn);
        }
        break;

      case 20:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        cells = p.input().readInt();
        int message = p.input().readInt();
        blockCount = p.input().readInt();
        // The arguments are passed in a different order from the reads: the row comes before the
        // group, and cells comes before the column.
        GroupState.startRound(blockRow, groupId, cells,
            blockColumn, message, blockCount);
        break;

      case 14:
        blockColumn = p.input().readInt();
        int privSettings = p.input().readInt();
        if (ChatManager.getInstance().visible) {
          ChatManager.getInstance().setStatus(Strings.get(341));
        }
        ChatManager.getInstance().clearSeat(blockColumn);
        ChatManager.getInstance().setOwner(privSettings);
        ChatManager.getInstance().refresh();
        break;

      case 16:
        blockColumn = p.input().readInt();
        boolean enabled = p.input().readBoolean();
        // The player's own screen is refreshed before the flag is stored.
        if (blockColumn == DeviceInfo.board.id) {
          Navigator.getCurrent().refreshSelf();
        }
        ChatManager.getInstance().setUserFlag(blockColumn, enabled);
        break;

      case 26:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        if (ChatManager.getInstance().tableId == blockRow
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.showAlert(Strings.get(339));
        }
        break;

      case 21:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        byte flags = p.input().readByte();
        byte cellType = p.input().readByte();
        int column = p.input().readInt();
        int timestamp = p.input().readInt();
        // The timestamp is stored on the seat before updateSeat runs.
        if (ChatManager.getInstance().tableId == blockRow
            && ChatManager.getInstance().groupId == groupId) {
          Seat posBlock;
          if ((posBlock = ChatManager.getInstance().getSeat(
              blockColumn)) != null) {
            posBlock.timestamp = timestamp;
          }

          ChatManager.getInstance().updateSeat(blockColumn, flags,
              cellType, column);
        }
        break;

      case 24:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        if (ChatManager.getInstance().tableId == blockRow
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.getInstance().reset();
        }
        break;

      case 22:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        flags = p.input().readByte();
        cellType = p.input().readByte();

        if (ChatManager.getInstance().groupId == groupId
            && ChatManager.getInstance().tableId == blockRow) {
          ChatManager.getInstance().updateSeat(blockColumn, flags,
              cellType, -1);
          ChatManager.getInstance().setStatus(null);
          ChatManager.getInstance().refresh();
          // It is the player's turn only when the seat id equals the local player id.
          if (blockColumn == DeviceInfo.board.id) {
            Settings.getInstance().playerTurn = true;
          } else {
            Settings.getInstance().playerTurn = false;
          }
        }
        break;

      case 37:
        Vector sections = new Vector();
        // Each section is 13 bytes: a type byte followed by three ints.
        while (p.input().available() > 0) {
          Section newSection = new Section();
          newSection.type = p.input().readByte();
          newSection.id = p.input().readInt();
          newSection.count = p.input().readInt();
          newSection.amount = p.input().readInt();
          sections.addElement(newSection);
        }
        GroupState.applySections(sections);
        break;

      case 27:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        if (ChatManager.getInstance().tableId == blockRow
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.getInstance().setStatus(null);
          ChatManager.getInstance().refresh();
        }
        break;

      case 23:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        if (ChatManager.getInstance().tableId == blockRow
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.getInstance().setStatus(null);
          ChatManager.getInstance().refresh();
        }
        break;

      case 11:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        blockColumn = p.input().readInt();
        if (ChatManager.getInstance().groupId == groupId
            && ChatManager.getInstance().tableId == blockRow) {
          ChatManager.getInstance().clearSeat(blockColumn);
          ChatManager.getInstance().onSeatLeft(blockColumn);
        }
        break;

      case 25:
        groupId = p.input().readInt();
        blockRow = p.input().readInt();
        if (ChatManager.getInstance().tableId == blockRow
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.getInstance().setStatus(Strings.get(166));
          ChatManager.getInstance().refresh();
        }
      }
    } catch (Exception e) {
    }
  }

  static {
    // Registering the class as index 13 also creates one instance.
    Static.regClass(13);
    cinitclone();
  }

  public static void cinitclone() {
    new PacketHandler();
  }

  public static void clears() {
  }
}
