package app.chat;

/**
 * The board requests: the board list (mode 18 start), joining a board (an instance carries the
 * picked board's type and id for GameNet.joinBoard), and the table actions of BoardList mode 3.
 */
public final class BoardActions {
    public int type;
    public int id;

    public BoardActions(int type, int id) {
        this.type = type;
        this.id = id;
    }

    /** Asks for the board list; the answer is mode 18's sub 1 (Client.showList). */
    public static void start() {
        GameNet.sendFlagRequestOne(40, false);
    }

    /** Joins the picked board; the answer is its page of tables (sub 2). */
    public static void join(Board board) {
        BoardList.selection = board;
        GameNet.joinBoard(new BoardActions(board.kind, board.id), DeviceInfo.board.name, null);
    }

    /** Joins table (or seat) n of a board with the text given (a password, or ""). */
    public static void boardAction(int boardId, int n, String text) {
        GameNet.sendTableText(boardId, n, text);
    }

    public static void createBoard() {
        DeviceInfo.showMessage(Strings.get(177));
        GameNet.sendAction(BoardList.selection.id);
    }

    public static void deleteBoard(int boardId) {
        DeviceInfo.showMessage(Strings.get(175));
        GameNet.requestTables(boardId);
    }
}
