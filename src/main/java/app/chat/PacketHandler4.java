/*
 * Decodes team-farm server messages. The first byte picks the message, its fields are read in a
 * fixed order, and the result goes to the TeamFarm singleton or to RosterUpdater, usually only
 * when the message's team and farm ids match the current ones. Fields are read even when they are
 * then ignored, so the stream order is kept. Any exception, such as a packet that is too short, is
 * swallowed and ends handling partway, and unknown types are ignored.
 */
package app.chat;

import java.util.Vector;

public final class PacketHandler4 implements ResultListener {
	private RosterUpdater farmState;

	public PacketHandler4() {
		farmState = new RosterUpdater();
	}

	public final void onResult(Packet packet) {
		try {
			// the first byte selects the message type
			byte msgType = packet.getInput().readByte();
			switch (msgType) {
			case 8:
				// Type 8 is a header of team, farm, player and count, followed by member records
				// until the input runs out.
				int teamId = packet.getInput().readInt();
				int farmId = packet.getInput().readInt();
				int playerId = packet.getInput().readInt();
				int count = packet.getInput().readInt();
				Vector members = new Vector();
				while (packet.getInput().available() > 0) {
					Member member = new Member();
					member.id = packet.getInput().readInt();
					// An id of -1 marks an empty slot that has no further fields, so nothing more
					// is read for it.
					if (member.id == -1) {
						member.name = "";
					} else {
						member.name = packet.getInput().readUTF();
						member.setPoints(packet.getInput().readLong());
						member.avatarId = packet.getInput().readInt();
						member.setRank(packet.getInput().readInt());
						member.ready = packet.getInput().readBoolean();
						// The local player's own record also refreshes points and rank on
						// DeviceInfo.board.
						if (member.id == DeviceInfo.board.id) {
							DeviceInfo.board.setPoints(member.points);
							DeviceInfo.board.setRank(member.rank);
						}
					}
					members.addElement(member);
				}
				RosterUpdater.updateTeam(teamId, farmId, playerId, count,
						members);
				return;
			case 9:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				playerId = packet.getInput().readInt();
				String farmName = packet.getInput().readUTF();
				// Type 9 renames a player's label, but only for the current team and farm.
				if (TeamFarm.getInstance().teamId == teamId && TeamFarm.getInstance().farmId == farmId)
					TeamFarm.getInstance().updateLabel(playerId, farmName);
				return;
			case 11:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				playerId = packet.getInput().readInt();
				if (TeamFarm.getInstance().teamId == teamId && TeamFarm.getInstance().farmId == farmId) {
					// Type 11 removes the player and also clears their slot.
					TeamFarm.getInstance().removePlayer(playerId);
					TeamFarm.getInstance().clearPlayerSlot(playerId);
				}
				return;
			case 12:
				// Type 12 adds a newly joined member, who always starts as not ready.
				Member member = new Member();
				teamId = packet.getInput().readInt();
				member.id = packet.getInput().readInt();
				member.name = packet.getInput().readUTF();
				member.setPoints(packet.getInput().readLong());
				member.avatarId = packet.getInput().readInt();
				member.setRank(packet.getInput().readInt());
				member.ready = false;
				TeamFarm.getInstance().addMember(teamId, member);
				return;
			case 37:
				// Type 37 is a batch of 13-byte records (a flag byte and three ints) read until
				// the input runs out.
				Vector updates = new Vector();
				while (packet.getInput().available() > 0) {
					RosterUpdate update = new RosterUpdate();
					update.flag = packet.getInput().readByte();
					update.playerId = packet.getInput().readInt();
					update.amount = packet.getInput().readInt();
					update.count = packet.getInput().readInt();
					updates.addElement(update);
				}
				RosterUpdater.applyUpdates(updates);
				return;
			case 20:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				playerId = packet.getInput().readInt();
				int stateId = packet.getInput().readInt();
				TeamFarm.getInstance();
				boolean flag = packet.getInput().readBoolean();
				// Type 20 starts a round; the popup is closed before the id check, so it closes
				// for any team.
				Navigator.getTop().closePopup();
				if (TeamFarm.getInstance().farmId == farmId && TeamFarm.getInstance().teamId == teamId) {
					// The popup is reset only when the team farm is not the screen on top.
					if (Navigator.activeScreen != TeamFarm.getInstance())
						Screen.setPopup(null);
					// Old effects are dropped before the round starts and the state is set to 1.
					Board.effects.removeAllElements();
					TeamFarm.getInstance().roomId = TeamFarm.getInstance().roomId;
					TeamFarm.getInstance().teamId = TeamFarm.getInstance().teamId;
					TeamFarm.getInstance().farmId = TeamFarm.getInstance().farmId;
					TeamFarm.getInstance().startRound(stateId, playerId);
					TeamFarm.getInstance().setState(1);
				}
				return;
			case 23:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				playerId = packet.getInput().readInt();
				if (TeamFarm.getInstance().farmId == farmId && TeamFarm.getInstance().teamId == teamId) {
					// Types 23 and 27 clear the message and refresh, while type 25 shows string
					// 166 instead.
					TeamFarm.getInstance().showMessage(null);
					TeamFarm.getInstance().refresh();
				}
				return;
			case 19:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				playerId = packet.getInput().readInt();
				if (TeamFarm.getInstance().teamId == teamId && TeamFarm.getInstance().farmId == farmId)
					TeamFarm.getInstance().markPlayer(playerId);
				return;
			case 25:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				if (TeamFarm.getInstance().farmId == farmId && TeamFarm.getInstance().teamId == teamId) {
					TeamFarm.getInstance().showMessage(Strings.get(166));
					TeamFarm.getInstance().refresh();
				}
				return;
			case 27:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				playerId = packet.getInput().readInt();
				if (TeamFarm.getInstance().farmId == farmId && TeamFarm.getInstance().teamId == teamId) {
					TeamFarm.getInstance().showMessage(null);
					TeamFarm.getInstance().refresh();
				}
				return;
			case 14:
				playerId = packet.getInput().readInt();
				int ownerId = packet.getInput().readInt();
				// Type 14 changes the owner without any team check; the notice is shown only while
				// the farm is active.
				if (TeamFarm.getInstance().active)
					TeamFarm.getInstance().showMessage(Strings.get(341));
				TeamFarm.getInstance().removePlayer(playerId);
				TeamFarm.getInstance().setOwner(ownerId);
				TeamFarm.getInstance().refresh();
				return;
			case 21:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				playerId = packet.getInput().readInt();
				byte sex = packet.getInput().readByte();
				byte octGrowth = packet.getInput().readByte();
				// Type 21 updates one player's cell with sex, growth and type id.
				int typeId = packet.getInput().readInt();
				if (TeamFarm.getInstance().farmId == farmId && TeamFarm.getInstance().teamId == teamId)
					TeamFarm.getInstance().updateCell(playerId, sex, octGrowth, typeId);
				return;
			case 22:
				teamId = packet.getInput().readInt();
				farmId = packet.getInput().readInt();
				playerId = packet.getInput().readInt();
				byte bitbyte1 = packet.getInput().readByte();
				byte bitbyte2 = packet.getInput().readByte();
				byte bitbyte3 = packet.getInput().readByte();
				byte bitbyte4 = packet.getInput().readByte();
				byte bitbyte5 = packet.getInput().readByte();
				// Type 22 reads five bytes and an action byte and passes them through unchanged
				// before refreshing.
				byte action = packet.getInput().readByte();
				if (TeamFarm.getInstance().farmId == farmId && TeamFarm.getInstance().teamId == teamId) {
					TeamFarm.getInstance().applyAction(playerId, bitbyte1, bitbyte2, bitbyte3,
							bitbyte4, bitbyte5, action);
					TeamFarm.getInstance().showMessage(null);
					TeamFarm.getInstance().refresh();
				}
				return;
			case 40:
				// Type 40 hands the packet, positioned after the type byte, to
				// MessageHandler.showStats.
				MessageHandler.showStats(packet);
				return;
			case 16:
				playerId = packet.getInput().readInt();
				boolean cropsGone = packet.getInput().readBoolean();
				// Type 16 closes the popup only when the state change is for the local player.
				if (playerId == DeviceInfo.board.id)
					Navigator.getTop().closePopup();
				TeamFarm.getInstance().setPlayerState(playerId, cropsGone);
				return;
			default:
			} 
		} catch (Exception ex) {
		}
	}
	
	public static void cinitclone() {
		new PacketHandler4();
	}
	
	public static void clears() {
	}
	
	static {
		// Registers the class under 48 at class load.
		Static.regClass(48);
		cinitclone();
	}
}
