/*
 * Decodes server packets: onResult passes each packet to dispatch, which reads a command byte,
 * then a sub-command byte, then fields in a fixed order. The decoded values go to Session,
 * Navigator or DeviceInfo. Command 1 carries a room id, gold and gold-plus-exp changes, and full
 * room snapshots. Command 2 carries one player joining, 3 goes to handleListPacket for a result
 * notice and three item lists, and 5 carries a notice. Reading is positional, so any change to a
 * field's order or type must match the sender exactly. Read errors are caught and the rest of the
 * packet is dropped.
 */
package app.chat;

import java.io.IOException;
import java.util.Vector;

// ======== PacketHandler (xử lý packet từ máy chủ) ========
public final class PacketHandler2 implements ResultListener {
    /**
     * Receives every decoded result; set once in the constructor.
     */
    private Session session;

    public PacketHandler2(Session sess) {
        this.session = sess;
    }

    public final void onResult(Packet packet) {
        dispatch(packet);
    }

    public final void dispatch(Packet packet) {
        // Starts at 0, which matches no case, so a failed first read makes the whole packet a
        // no-op.
        byte cmd = 0;
        try {
            cmd = packet.input().readByte();
        } catch (IOException ex) {
        }
        switch (cmd) {
        case 1: {
            Packet pkt = packet;
            PacketHandler2 self = this;
            try {
                // An unknown sub value matches no case and the rest of the packet is not read.
                byte sub = pkt.input().readByte();
                switch (sub) {
                case 92: {
                    int roomId = pkt.input().readInt();
                    self.session.setRoomId(roomId);
                    break;
                }
                case 93: {
                    int goldChange = pkt.input().readInt();
                    self.session.updateGold(goldChange);
                    break;
                }
                case 94: {
                    int goldChange2 = pkt.input().readInt();
                    int expChange = pkt.input().readInt();
                    self.session.updateGoldAndExp(goldChange2, expChange);
                    break;
                }
                case 96:
                    self.handleRoomUpdate(pkt);
                    break;
                // Same wire layout as handleRoomUpdate, but the result goes to showRoom, with no
                // popup closing and no check for id -1.
                case 120: {
                    Packet pkt2 = pkt;
                    PacketHandler2 self2 = self;
                    ListEntry entry = new ListEntry();
                    entry.id = pkt2.input().readInt();
                    entry.label = pkt2.input().readUTF();
                    entry.score = pkt2.input().readInt();
                    entry.level = pkt2.input().readInt();
                    entry.quantity = pkt2.input().readInt();
                    entry.total = pkt2.input().readLong();
                    entry.iconId = pkt2.input().readInt();
                    // Read as a signed byte, so at most 127 members; zero or a negative count
                    // gives an empty list.
                    byte memberCount = pkt2.input().readByte();
                    Vector members = new Vector();
                    for (int i = 0; i < memberCount; ++i) {
                        // A leading byte per member, and an int after accountId, are read and
                        // thrown away to keep the stream aligned.
                        pkt2.input().readByte();
                        MemberInfo member = new MemberInfo();
                        member.accountId = pkt2.input().readLong();
                        pkt2.input().readInt();
                        member.characterId = pkt2.input().readInt();
                        member.avatarId = pkt2.input().readInt();
                        member.name = pkt2.input().readUTF();
                        member.gender = pkt2.input().readByte();
                        member.head = pkt2.input().readByte();
                        member.body = pkt2.input().readByte();
                        member.legs = pkt2.input().readByte();
                        member.level = pkt2.input().readInt();
                        member.rank = pkt2.input().readByte();
                        member.status = pkt2.input().readByte();
                        member.gold = pkt2.input().readInt();
                        member.vipLevel = pkt2.input().readByte();
                        member.wins = pkt2.input().readInt();
                        member.losses = pkt2.input().readInt();
                        member.team = pkt2.input().readByte();
                        member.slot = pkt2.input().readByte();
                        // State and join time are reset locally, and init runs only after every
                        // field is filled.
                        member.state = 0;
                        member.joinTime = System.currentTimeMillis();
                        member.init();
                        members.addElement(member);
                    }
                    self2.session.showRoom(entry, members);
                    break;
                }
                }
            } catch (IOException ioEx) {
            }
            break;
        }
        case 2: {
            Packet pkt = packet;
            PacketHandler2 self = this;
            try {
                byte sub = pkt.input().readByte();
                switch (sub) {
                case 80: {
                    Packet pkt3 = pkt;
                    PacketHandler2 self2 = self;
                    // Reads an action byte, time left and room id, then compares the id with
                    // gameRoom when roomScreen.inGame is set, or with currentRoom otherwise. A
                    // packet for another room stops before any member field is read.
                    byte isRoomAction = pkt3.input().readByte();
                    long timeLeft = pkt3.input().readLong();
                    int roomId = pkt3.input().readInt();
                    boolean matchRoom = (self2.session.roomScreen.inGame)
                            ? self2.session.gameRoom.id == roomId
                            : self2.session.currentRoom.id == roomId;
                    if (!matchRoom) {
                        break;
                    }
                    // Same field order as a room-snapshot member, but without the leading byte,
                    // accountId or the skipped int, so accountId stays unset here.
                    MemberInfo member = new MemberInfo();
                    member.characterId = pkt3.input().readInt();
                    member.avatarId = pkt3.input().readInt();
                    member.name = pkt3.input().readUTF();
                    member.gender = pkt3.input().readByte();
                    member.head = pkt3.input().readByte();
                    member.body = pkt3.input().readByte();
                    member.legs = pkt3.input().readByte();
                    member.level = pkt3.input().readInt();
                    member.rank = pkt3.input().readByte();
                    member.status = pkt3.input().readByte();
                    member.gold = pkt3.input().readInt();
                    member.vipLevel = pkt3.input().readByte();
                    member.wins = pkt3.input().readInt();
                    member.losses = pkt3.input().readInt();
                    member.team = pkt3.input().readByte();
                    member.slot = pkt3.input().readByte();
                    // A trailing string goes to onPlayerJoined alongside the member.
                    String name = pkt3.input().readUTF();
                    self2.session.onPlayerJoined(isRoomAction, timeLeft, member, name);
                    break;
                }
                }
            } catch (Exception ex) {
            }
            break;
        }
        case 3:
            this.handleListPacket(packet);
            break;
        case 5: {
            Packet pkt = packet;
            PacketHandler2 self = this;
            try {
                byte sub = pkt.input().readByte();
                switch (sub) {
                case 0: {
                    // The first int is read and discarded.
                    pkt.input().readInt();
                    String sender = pkt.input().readUTF();
                    String text = pkt.input().readUTF();
                    byte noticeType = pkt.input().readByte();
                    Session.showNotice(noticeType, sender, text);
                    break;
                }
                }
            } catch (IOException ex) {
            }
            break;
        }
        }
    }

    /**
     * Closes the current popup first. An id of -1 switches back to session.previousScreen with a
     * notice and reads nothing more. Otherwise it clears the current content, reads the room and
     * its members, and calls enterRoom.
     */
    private void handleRoomUpdate(Packet pkt) throws IOException {
        Navigator.getCurrent().closePopup();
        ListEntry rooms = new ListEntry();
        rooms.id = pkt.input().readInt();
        if (rooms.id == -1) {
            Navigator.getCurrent()
                    .switchTo(this.session.previousScreen);
            DeviceInfo.notify(Strings.get(316));
            return;
        }
        // Cleared only after the -1 check, so that case keeps the old content on screen.
        Navigator.getCurrent().content.clearItems();
        rooms.label = pkt.input().readUTF();
        rooms.score = pkt.input().readInt();
        rooms.level = pkt.input().readInt();
        rooms.quantity = pkt.input().readInt();
        rooms.total = pkt.input().readLong();
        rooms.iconId = pkt.input().readInt();
        byte count = pkt.input().readByte();
        Vector memberList = new Vector();
        for (int i = 0; i < count; ++i) {
            // Skips the same byte and int as case 120, keeping both parsers on one member layout.
            pkt.input().readByte();
            MemberInfo member = new MemberInfo();
            member.accountId = pkt.input().readLong();
            pkt.input().readInt();
            member.characterId = pkt.input().readInt();
            member.avatarId = pkt.input().readInt();
            member.name = pkt.input().readUTF();
            member.gender = pkt.input().readByte();
            member.head = pkt.input().readByte();
            member.body = pkt.input().readByte();
            member.legs = pkt.input().readByte();
            member.level = pkt.input().readInt();
            member.rank = pkt.input().readByte();
            member.status = pkt.input().readByte();
            member.gold = pkt.input().readInt();
            member.vipLevel = pkt.input().readByte();
            member.wins = pkt.input().readInt();
            member.losses = pkt.input().readInt();
            member.team = pkt.input().readByte();
            member.slot = pkt.input().readByte();
            member.state = 0;
            member.joinTime = System.currentTimeMillis();
            member.init();
            memberList.addElement(member);
        }
        this.session.enterRoom(rooms, memberList);
    }

    private void handleListPacket(Packet pkt) {
        try {
            byte sub = pkt.input().readByte();
            switch (sub) {
            case 94: {
                // The waiting indicator is hidden before the result is read, so it goes away on
                // both success and failure.
                DeviceInfo.hideWaiting();
                boolean success = pkt.input().readBoolean();
                if (!success) {
                    DeviceInfo.showError(Strings.get(530));
                    break;
                }
                // Two ints are skipped; only the name and the amount after them are shown in the
                // notice.
                pkt.input().readInt();
                String username = pkt.input().readUTF();
                pkt.input().readInt();
                int amount = pkt.input().readInt();
                DeviceInfo.notify(
                        Strings.get(32)
                                + " "
                                + amount
                                + " "
                                + username
                                + " "
                                + Strings.get(491));
                break;
            }
            // Sub-commands 121 and 122 share an eleven-field item layout and differ only in the
            // list type passed on (1 or 2).
            case 121: {
                int count = pkt.input().readInt();
                Vector items1 = new Vector();
                for (int i = 0; i < count; ++i) {
                    ShopItem item = new ShopItem();
                    item.itemId = pkt.input().readInt();
                    item.itemName = pkt.input().readUTF();
                    item.price = pkt.input().readInt();
                    item.priceType = pkt.input().readByte();
                    item.levelRequired = pkt.input().readInt();
                    item.expireDays = pkt.input().readInt();
                    item.slot = pkt.input().readByte();
                    item.attack = pkt.input().readInt();
                    item.defense = pkt.input().readInt();
                    item.health = pkt.input().readInt();
                    item.speed = pkt.input().readInt();
                    // Called only once all fields of the item are filled.
                    item.decodeFrame();
                    items1.addElement(item);
                }
                Session.showShopList(items1, (byte) 1);
                break;
            }
            case 122: {
                int count = pkt.input().readInt();
                Vector items2 = new Vector();
                for (int i = 0; i < count; ++i) {
                    ShopItem item = new ShopItem();
                    item.itemId = pkt.input().readInt();
                    item.itemName = pkt.input().readUTF();
                    item.price = pkt.input().readInt();
                    item.priceType = pkt.input().readByte();
                    item.levelRequired = pkt.input().readInt();
                    item.expireDays = pkt.input().readInt();
                    item.slot = pkt.input().readByte();
                    item.attack = pkt.input().readInt();
                    item.defense = pkt.input().readInt();
                    item.health = pkt.input().readInt();
                    item.speed = pkt.input().readInt();
                    item.decodeFrame();
                    items2.addElement(item);
                }
                Session.showShopList(items2, (byte) 2);
                break;
            }
            // A shorter layout: after levelRequired it skips an int and then reads a description,
            // and the list is shown with type 0.
            case 123: {
                int count = pkt.input().readInt();
                Vector items3 = new Vector();
                for (int i = 0; i < count; ++i) {
                    ShopItem item = new ShopItem();
                    item.itemId = pkt.input().readInt();
                    item.itemName = pkt.input().readUTF();
                    item.price = pkt.input().readInt();
                    item.priceType = pkt.input().readByte();
                    item.levelRequired = pkt.input().readInt();
                    pkt.input().readInt();
                    item.description = pkt.input().readUTF();
                    items3.addElement(item);
                }
                Session.showShopList(items3, (byte) 0);
                break;
            }
            }
        } catch (IOException ioEx) {
        }
    }
}
