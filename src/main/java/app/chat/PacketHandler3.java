/*
 * Decodes server packets for the board and chat screens; the first byte picks the kind, and the
 * rest of the stream is read field by field. Lists of boards, counters and seats are read until no
 * input remains, so each record must be complete or the read throws. Any exception while decoding
 * or updating the screens is swallowed, leaving whatever was done before the failure in place.
 * Unknown kinds are ignored.
 */
package app.chat;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PacketHandler3 implements ResultListener {
	private HandlerState handler = new HandlerState();

	public final void onResult(Packet paramPacket) {
		try {
			byte b = paramPacket.getInput().readByte();
			switch (b) {
			// Board list: each record is id, name, kind, player count and maximum, repeated to the
			// end of the packet.
			case 1: {
				Vector localVector1 = new Vector();
				while (paramPacket.getInput().available() > 0) {
					Board localBoard = new Board();
					localBoard.id = paramPacket.getInput().readInt();
					localBoard.name = paramPacket.getInput().readUTF();
					localBoard.kind = paramPacket.getInput().readInt();
					localBoard.playerCount = paramPacket.getInput().readInt();
					localBoard.maxPlayers = paramPacket.getInput().readInt();
					localVector1.addElement(localBoard);
				}
				Client.showList(localVector1);
				break;
			}
			case 2: {
				Vector localVector2 = new Vector();
				while (paramPacket.getInput().available() > 0) {
					CounterLabel counter = new CounterLabel();
					counter.count = paramPacket.getInput().readInt();
					counter.total = paramPacket.getInput().readInt();
					counter.dirty = paramPacket.getInput().readBoolean();
					localVector2.addElement(counter);
				}
				Client.showPage(localVector2);
				break;
			}
			// Joining a board: a header of board id, creator id, type byte and capacity, then
			// seats until the input runs out.
			case 3: {
				int boardId = paramPacket.getInput().readInt();
				int creatorId = paramPacket.getInput().readInt();
				byte boardType = paramPacket.getInput().readByte();
				int capacity = paramPacket.getInput().readInt();

				Vector players = new Vector();
				while (paramPacket.getInput().available() > 0) {
					ActiveBoard d = new ActiveBoard();
					d.id = paramPacket.getInput().readInt();
					// an id of -1 marks an empty seat
					if (d.id == -1) {
						d.setName("");
					} else {
						d.setName(paramPacket.getInput().readUTF());
						d.rating = paramPacket.getInput().readInt();
						d.status = paramPacket.getInput().readByte();
						d.info = paramPacket.getInput().readUTF();
					}
					players.addElement(d);
				}

				// Clearing the singleton before getInstance forces a fresh chat screen instead of
				// reusing the previous board's state.
				ChatScreen.instance = null;
				CellCache.releaseScreen();
				ChatScreen chat = ChatScreen.getInstance();
				chat.open(boardId, boardType, creatorId, capacity, players);
				chat.scrollTo(-1, false);
				Navigator.getCurrent().switchTo(chat);
				break;
			}
			case 4: {
				int playerId = paramPacket.getInput().readInt();
				int hostId = paramPacket.getInput().readInt();
				ChatScreen chat = ChatScreen.getInstance();
				// The new host id is stored before the leaving player is removed.
				chat.hostId = hostId;
				chat.removePlayer(playerId);
				break;
			}
			case 5: {
				FriendEntry player = new FriendEntry();
				player.id = paramPacket.getInput().readInt();
				player.name = paramPacket.getInput().readUTF();
				player.text = paramPacket.getInput().readUTF();
				String extra = paramPacket.getInput().readUTF();

				ChatScreen.getInstance().addChatLine(player.name, player.text, extra);
				break;
			}
			case 7: {
				// Only the third int is used; the first two are read just to move past them in the
				// stream.
				paramPacket.getInput().readInt();
				paramPacket.getInput().readInt();
				int k = paramPacket.getInput().readInt();
				ChatScreen.getInstance().showLeaveAlert(k);
				break;
			}
			case 11: {
				int len = paramPacket.getInput().readInt();
				// A negative length, or one larger than the bytes left, skips the image rather
				// than allocating a wrong-sized buffer.
				if (len < 0 || len > paramPacket.getInput().available())
					break;
				byte[] imgData = new byte[len];
				paramPacket.getInput().read(imgData, 0, len);
				Image emoteImg = Image.createImage(imgData, 0, len);
				// If the current screen is not a chat screen the cast throws, and the outer catch
				// drops the packet.
				ChatScreen chat = (ChatScreen) Navigator.getCurrent();
				chat.setEmoteImage(emoteImg);
				break;
			}
			case 12: {
				ActiveBoard player = new ActiveBoard();
				player.id = paramPacket.getInput().readInt();
				player.setName(paramPacket.getInput().readUTF());
				player.rating = paramPacket.getInput().readInt();
				player.status = paramPacket.getInput().readByte();
				player.info = paramPacket.getInput().readUTF();
				// An arrival whose id equals the local board's id is not added to the screen.
				if (player.id != DeviceInfo.board.id)
					ChatScreen.getInstance().addPlayer(player);
				break;
			}
			case 40:
				MessageHandler.showStats(paramPacket);
				break;
			default:
				return;
			}
		} catch (Exception localException) {
		}
	}
}
