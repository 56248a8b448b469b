package app.chat;

import java.util.Vector;

/** Applies the table packets of mode 5 to ChatManager, as RosterUpdater does for the team farm. */
public final class GroupState {

    /** The whole table; the seat of playerId is ready, count is the moves made. */
    public static void applyTable(int groupId, int tableId, int playerId, int count, Vector seats) {
        ChatManager table = ChatManager.getInstance();
        table.groupId = groupId;
        table.tableId = tableId;
        table.seats = seats;
        table.turns = count;
        for (int i = 0; i < seats.size(); i++) {
            Seat seat = (Seat) seats.elementAt(i);
            if (seat.userId == playerId) {
                seat.ready = true;
            }
        }
        table.refresh();
    }

    /** A round starts at the table (when it is this one); userId moves first. */
    public static void startRound(int tableId, int groupId, int cells, int userId, int message, int count) {
        ChatManager table = ChatManager.getInstance();
        if (table.tableId != tableId || table.groupId != groupId) {
            return;
        }
        Navigator.getTop().closePopup();
        table.reset();
        Settings.getInstance().playerTurn = userId == DeviceInfo.board.id;
        table.refresh();
    }

    /** Each section adds its amount to a player's money, the user's own included. */
    public static void applySections(Vector sections) {
        ChatManager table = ChatManager.getInstance();
        for (int i = 0; i < sections.size(); i++) {
            Section section = (Section) sections.elementAt(i);
            if (section.id == DeviceInfo.board.id) {
                DeviceInfo.board.setMoney(DeviceInfo.board.money + section.amount);
                table.setStatus(Strings.get(400) + " " + (section.amount > 0 ? "+" : "") + section.amount);
            }
            Seat seat = table.getSeat(section.id);
            if (seat != null) {
                seat.setMoney(seat.money + section.amount);
            }
        }
    }
}
