/*
 * Decodes game messages from the server. The first byte picks the kind, and the remaining fields
 * are read from the packet stream in a fixed order. Most table messages carry a group and table id
 * and change ChatManager only when these match the current group and table. Seat and section lists
 * are read record by record until no input is left. A read failure ends handling silently, and
 * whatever was applied before it stays applied.
 */
package app.chat;

import java.util.Vector;

public final class PacketHandler implements ResultListener {
  private GroupState state = new GroupState();

  /**
   * Each case's read order must match the sender exactly, because one missing or extra read shifts
   * every later field.
   */
  public final void onResult(final Packet p) {
    int groupId, tableId, userId, cells, count;
    Vector seats;
    Seat seat;

    try {
      switch (p.input().readByte()) {
      case 40:
        MessageHandler.showStats(p);
        return;

      // A single joining seat is stored under its group id, not ready, and is not checked against
      // the current table.
      case 12:
        seat = new Seat();
        groupId = p.input().readInt();
        seat.userId = p.input().readInt();
        seat.userName = p.input().readUTF();
        seat.setMoney(p.input().readLong());
        seat.avatarId = p.input().readInt();
        seat.setLevel(p.input().readInt());
        seat.ready = false;
        ChatManager.getInstance().putSeat(groupId, seat);
        break;

      case 8:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        cells = p.input().readInt();
        seats = new Vector();

        // A user id of -1 marks an empty seat that carries no further fields. Any other seat
        // carries a name, an 8-byte money value, avatar, level and ready flag before the next
        // record starts.
        while (p.input().available() > 0) {
          seat = new Seat();
          seat.userId = p.input().readInt();
          if (seat.userId == -1) {
            seat.userName = "";
          } else {
            seat.userName = p.input().readUTF();
            seat.setMoney(p.input().readLong());
            seat.avatarId = p.input().readInt();
            seat.setLevel(p.input().readInt());
            seat.ready = p.input().readBoolean();
            // When the seat is the local player, the local money and level are also refreshed.
            if (seat.userId == DeviceInfo.board.id) {
              DeviceInfo.board.setMoney(seat.money);
              DeviceInfo.board.setLevel(seat.level);
            }
          }
          seats.addElement(seat);
        }

        GroupState.applyTable(groupId, tableId, userId,
            cells, seats);
        break;

      // The text is shown only when the message is for the current group and table.
      case 9:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        String info = p.input().readUTF();
        if (ChatManager.getInstance().groupId == groupId
            && ChatManager.getInstance().tableId == tableId) {
          ChatManager.setUserText(userId, info);
        }
        break;

      case 19:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        if (ChatManager.getInstance().groupId == groupId
            && ChatManager.getInstance().tableId == tableId) {
          ChatManager.getInstance().markReady(userId);
        }
        break;

      case 20:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        cells = p.input().readInt();
        int message = p.input().readInt();
        count = p.input().readInt();
        // The arguments are passed in a different order from the reads: the table comes before the
        // group, and cells comes before the user.
        GroupState.startRound(tableId, groupId, cells,
            userId, message, count);
        break;

      // This kind is not filtered by table: the seat is always cleared, a new owner is set, and
      // the status text is shown only while the chat view is visible.
      case 14:
        userId = p.input().readInt();
        int ownerId = p.input().readInt();
        if (ChatManager.getInstance().visible) {
          ChatManager.getInstance().setStatus(Strings.get(341));
        }
        ChatManager.getInstance().clearSeat(userId);
        ChatManager.getInstance().setOwner(ownerId);
        ChatManager.getInstance().refresh();
        break;

      case 16:
        userId = p.input().readInt();
        boolean enabled = p.input().readBoolean();
        // The local player's own view is refreshed before the flag is set for that user.
        if (userId == DeviceInfo.board.id) {
          Navigator.getCurrent().refreshSelf();
        }
        ChatManager.getInstance().setUserFlag(userId, enabled);
        break;

      case 26:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        if (ChatManager.getInstance().tableId == tableId
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.showAlert(Strings.get(339));
        }
        break;

      // The timestamp is stored only when the seat already exists, but updateSeat is called either
      // way.
      case 21:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        byte flags = p.input().readByte();
        byte cellType = p.input().readByte();
        int column = p.input().readInt();
        int timestamp = p.input().readInt();
        if (ChatManager.getInstance().tableId == tableId
            && ChatManager.getInstance().groupId == groupId) {
          Seat existing;
          if ((existing = ChatManager.getInstance().getSeat(
              userId)) != null) {
            existing.timestamp = timestamp;
          }

          ChatManager.getInstance().updateSeat(userId, flags,
              cellType, column);
        }
        break;

      case 24:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        if (ChatManager.getInstance().tableId == tableId
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.getInstance().reset();
        }
        break;

      // Column -1 is passed because this kind carries no column. playerTurn becomes true only when
      // the named user is the local player.
      case 22:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        flags = p.input().readByte();
        cellType = p.input().readByte();

        if (ChatManager.getInstance().groupId == groupId
            && ChatManager.getInstance().tableId == tableId) {
          ChatManager.getInstance().updateSeat(userId, flags,
              cellType, -1);
          ChatManager.getInstance().setStatus(null);
          ChatManager.getInstance().refresh();
          if (userId == DeviceInfo.board.id) {
            Settings.getInstance().playerTurn = true;
          } else {
            Settings.getInstance().playerTurn = false;
          }
        }
        break;

      case 37:
        Vector sections = new Vector();
        // Each section record is 13 bytes (a 1-byte type and three ints), read until the input is
        // empty. The list is applied globally with no group or table check.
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

      // Kinds 27 and 23 read the same fields and both just clear the status and refresh the
      // current table.
      case 27:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        if (ChatManager.getInstance().tableId == tableId
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.getInstance().setStatus(null);
          ChatManager.getInstance().refresh();
        }
        break;

      case 23:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        if (ChatManager.getInstance().tableId == tableId
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.getInstance().setStatus(null);
          ChatManager.getInstance().refresh();
        }
        break;

      // The leaving user's seat is cleared and onSeatLeft is then told the same user id.
      case 11:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        userId = p.input().readInt();
        if (ChatManager.getInstance().groupId == groupId
            && ChatManager.getInstance().tableId == tableId) {
          ChatManager.getInstance().clearSeat(userId);
          ChatManager.getInstance().onSeatLeft(userId);
        }
        break;

      // The status is set to a fixed string for the current table only.
      case 25:
        groupId = p.input().readInt();
        tableId = p.input().readInt();
        if (ChatManager.getInstance().tableId == tableId
            && ChatManager.getInstance().groupId == groupId) {
          ChatManager.getInstance().setStatus(Strings.get(166));
          ChatManager.getInstance().refresh();
        }
      }
    } catch (Exception e) {
    }
  }

  static {
    // Registers class index 13 and then runs cinitclone, which builds one handler and keeps no
    // reference to it.
    Static.regClass(13);
    cinitclone();
  }

  public static void cinitclone() {
    new PacketHandler();
  }

  public static void clears() {
  }
}
