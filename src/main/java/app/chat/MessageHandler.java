/*
 * Decodes binary server packets and applies them to the client's shared static state: the current
 * board, the scene of channels and NPCs, the network target, chat lists, caches and open screens.
 * dispatch switches on packet.type and reads each body from packet.input() in the fixed order the
 * server wrote it. Shared layouts go to helpers: readLevel, readImages and readBytes parse
 * repeated structures, readCount bounds their lengths, and handleItems, handleShop, handleStats
 * and handleImage take whole packet families. Types 21 and 96 leave the switch by break and
 * continue into handleImage; every other case returns on its own. An exception ends that packet's
 * processing, and changes already made stay in place.
 */
package app.chat;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MessageHandler implements Protocol {

    /**
     * Used only for the instance calls askReconnect, openUrl and handleCode; every other
     * ServerActions call in this class goes through the class itself.
     */
    private ServerActions actions = new ServerActions();

    /**
     * Receives every packet type that dispatch has no case for. While state is 10, handleStats and
     * handleImage cast it to PacketRouter, so in that state it must be one, or a
     * ClassCastException ends the packet in dispatch's catch.
     */
    public ResultListener delegate;
    /**
     * Created on the first getInstance call and kept until clears() sets it back to null.
     */
    private static MessageHandler instance;

    /**
     * State 10 enables the PacketRouter paths in handleStats and handleImage. Both cinitclone and
     * clears reset it to 0.
     */
    public static int state;

    static {
        // Runs once when the class loads. cinitclone leaves state at 0, so the PacketRouter routes
        // stay off and type 122 sub 1 stays on until state is changed.
        Static.regClass(23);
        cinitclone();
    }

    /**
     * Builds the handler on first use and hands back that same object on every later call, until
     * clears() drops it.
     */
    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

    public final void onConnect() {
        // On every successful connection the first thing sent is the client info.
        GameNet.sendClientInfo();
    }

    /**
     * Does nothing until the splash screen is ready. When not connected it offers to reconnect. When
     * connected it reconnects to the default host and port with a QuitAction callback, clearing
     * the connected flag first.
     */
    public final void onConnectionLost() {
        if (SplashScreen.ready == false) return;
        if (GameNet.connected == false) {
            DeviceInfo.hideWaiting();
            actions.askReconnect();
            return;
        }
        // In the connected case the callback, host and port are all replaced before connect() is
        // called. The connected flag is cleared here, whereas case 32 sets it to true before its
        // own reconnect.
        GameNet.callback = new QuitAction(this);
        GameNet.host = GameNet.defaultHost;
        GameNet.port = GameNet.defaultPort;
        GameNet.connected = false;
        GameNet.connect();
    }

    /**
     * Shows a new GameController, pauses, then empties Resources and CellCache, points Category at
     * its pane and drops the pending network callback. It also clears GameController.busy, so the
     * controller accepts input again.
     */
    public final void shutdown() {
        GameController c = new GameController();
        c.show(0);
        try {
            // An InterruptedException only cuts the 100 ms pause short. The clearing steps below
            // run either way.
            Thread.sleep(100L);
        } catch (InterruptedException _e) {}
        Resources.clear();
        Category.setCurrent(Category.pane);
        CellCache.clear();
        GameNet.callback = null;
        GameController.busy = false;
    }

    /**
     * Each case must read exactly the fields the server sent, in their order, because a missed or
     * extra read shifts every later field. A catch at the end prints any exception, including a
     * short read, a failed cast or a null board or channel, and drops the rest of the packet.
     */
    public final void dispatch(Packet packet) {
        try {
            switch (packet.type) {
                // A result of 1 runs the pending callback. Any other value offers to reconnect.
                case -36: {
                    byte result = packet.input().readByte();
                    if (result == 1) {
                        ServerActions.runCallback();
                        return;
                    }
                    actions.askReconnect();
                    return;
                }
                // Replaces DeviceInfo.board with a new ActiveBoard holding only id and name. The
                // session token is stored before onLogin runs, so onLogin sees both the new board
                // and the token.
                case 3:
                    DeviceInfo.board = new ActiveBoard();
                    DeviceInfo.board.id = packet.input().readInt();
                    DeviceInfo.board.name = packet.input().readUTF();
                    GameNet.token = packet.input().readUTF();
                    ServerActions.onLogin();
                    return;
                case 4:
                    ServerActions.showWarning(packet.input().readUTF());
                    return;
                // Reads records of four ints (16 bytes each) until available() reports nothing
                // left. The body is expected to hold whole records only.
                case 6: {
                    Vector rooms = new Vector();
                    while (packet.input().available() > 0) {
                        RoomInfo room = new RoomInfo();
                        room.id = packet.input().readInt();
                        room.rank = packet.input().readInt();
                        room.scale = packet.input().readInt();
                        room.color = packet.input().readInt();
                        rooms.addElement(room);
                    }
                    ServerActions.showList(rooms);
                    return;
                }
                // Each record is int, int, boolean, int, which is 13 bytes, read until the body is
                // used up.
                case 7: {
                    Vector items = new Vector();
                    while (packet.input().available() > 0) {
                        CounterLabel counter = new CounterLabel();
                        counter.count = packet.input().readInt();
                        counter.total = packet.input().readInt();
                        counter.dirty = packet.input().readBoolean();
                        counter.width = packet.input().readInt();
                        items.addElement(counter);
                    }
                    ServerActions.showPage(items);
                    return;
                }
                case 9: {
                    int id = packet.input().readInt();
                    String name = packet.input().readUTF();
                    // An empty name leaves the entity's current name in place.
                    if (name.length() > 0) {
                        Category.renameEntity(id, name);
                    }
                    return;
                }
                case 10:
                    // The active screen is redrawn before the warning appears. The busy flag is
                    // then cleared so GameController takes input again.
                    Navigator.activeScreen.redraw();
                    DeviceInfo.warn(packet.input().readUTF());
                    GameController.busy = false;
                    return;
                case 20: {
                    // selectedFlags gets three slots on first use. Index 1 marks kind 0 requests,
                    // index 0 marks kinds 2 and 3 (friends), and index 2 marks any other kind
                    // (groups). The flags only go from false to true here, and entries are
                    // appended to the existing vectors, so earlier batches stay.
                    if (FriendScreen.selectedFlags == null) {
                        FriendScreen.selectedFlags = new boolean[3];
                    }
                    // The count is a signed byte, so a wire value of 200 reads as -56 and the loop
                    // does not run. That count is still nonzero, so showUpdate is called anyway.
                    byte count = packet.input().readByte();
                    for (int i = 0; i < count; i++) {
                        FriendEntry item = new FriendEntry();
                        item.id = packet.input().readInt();
                        item.name = packet.input().readUTF();
                        item.text = packet.input().readUTF();
                        item.kind = packet.input().readByte();
                        switch (item.kind) {
                            case 0:
                                if (!FriendScreen.selectedFlags[1]) FriendScreen.selectedFlags[1] = true;
                                FriendScreen.requests.addElement(item);
                                break;
                            case 2:
                            case 3:
                                if (!FriendScreen.selectedFlags[0]) FriendScreen.selectedFlags[0] = true;
                                FriendScreen.friends.addElement(item);
                                break;
                            default:
                                if (!FriendScreen.selectedFlags[2]) FriendScreen.selectedFlags[2] = true;
                                FriendScreen.groups.addElement(item);
                                break;
                        }
                    }
                    // An empty batch (count 0) adds nothing and skips the update call.
                    if (count != 0) {
                        ServerActions.showUpdate(FriendScreen.friends);
                    }
                    return;
                }
                case 21: {
                    // Kind 0 refreshes with two ints, kind 1 clears the current screen and shows
                    // string 491, and kind 2 shows a notice text. Any other kind reads nothing
                    // more. Every path breaks, so handleImage then reads whatever bytes remain as
                    // an image record. If none remain, handleImage's first read fails and its own
                    // catch swallows the error.
                    byte kind = packet.input().readByte();
                    if (kind == 0) {
                        ServerActions.refreshView(packet.input().readInt(), packet.input().readInt());
                        break;
                    }
                    if (kind == 1) {
                        Navigator.getCurrent().clear();
                        DeviceInfo.notify(Strings.get(491));
                        break;
                    }
                    if (kind == 2) {
                        ServerActions.showNotice(packet.input().readUTF());
                    }
                    break;
                }
                case 24:
                    // A single level record, in the same layout case 29 and case 56 repeat.
                    readLevel(packet);
                    return;
                case 25:
                    DeviceInfo.alert(packet.input().readUTF(), true);
                    return;
                case 27: {
                    int id = packet.input().readInt();
                    byte kind = packet.input().readByte();
                    int target = packet.input().readInt();
                    // readCount rejects a count larger than the bytes left. A count of zero or
                    // less skips moveEntity, so the entity stays where it is. Example: a count of
                    // 3 reads three path ints and then moves the entity.
                    int count = readCount(packet);
                    if (count > 0) {
                        int[] path = new int[count];
                        for (int i = 0; i < count; i++) {
                            path[i] = packet.input().readInt();
                        }
                        Category.moveEntity(id, target, kind, path);
                        return;
                    }
                    return;
                }
                // Rebuilds the scene. Category.channel must already exist, for example from case
                // 31, because serverId is written to it before reset. Only posX is passed to
                // createPane; posY is stored on the board. Levels are read until the body is used
                // up. After finish, the pane selects index 0, gets a Divider effect, and then
                // CellCache.load runs with the prefix that case 42 sub 7 stored.
                case 29: {
                    DeviceInfo.board.posX = packet.input().readInt();
                    DeviceInfo.board.posY = packet.input().readInt();
                    int cols = packet.input().readInt();
                    int rows = packet.input().readInt();
                    Category.channel.serverId = packet.input().readInt();
                    Category.reset();
                    Pane pane;
                    Category.pane = pane = Category.createPane(DeviceInfo.board.posX, cols, rows);
                    while (packet.input().available() > 0) {
                        readLevel(packet);
                    }
                    Category.finish();
                    pane.setIndex(0);
                    // The Divider is created and initialised after setIndex(0), so it joins the
                    // pane's effects only once the first level is selected.
                    Divider divider = new Divider();
                    divider.init();
                    pane.effects.addElement(divider);
                    CellCache.load(CellCache.prefix, (byte) 3);
                    return;
                }
                case 30: {
                    // The byte after the id is read past. A count of zero or less and a count that
                    // fits the bytes left both end in removeEntity(id). A count larger than what
                    // remains makes readCount throw, and then nothing is removed.
                    int id = packet.input().readInt();
                    packet.input().readByte();
                    int count = readCount(packet);
                    if (count <= 0) {
                        Category.removeEntity(id);
                        return;
                    }
                    int[] slotIds = new int[count];
                    for (int i = 0; i < count; i++) {
                        slotIds[i] = packet.input().readInt();
                    }
                    Category.removeEntity(id);
                    return;
                }
                case 31: {
                    // The board is created only if none exists. Fields this case does not set keep
                    // the values from earlier packets.
                    if (DeviceInfo.board == null) DeviceInfo.board = new ActiveBoard();
                    DeviceInfo.board.id = packet.input().readInt();
                    DeviceInfo.board.name = packet.input().readUTF();
                    DeviceInfo.board.cols = packet.input().readInt();
                    DeviceInfo.board.rows = packet.input().readInt();

                    // The setters are fed in wire order: score, then three stats, then two flag
                    // bytes, then three times as longs. Java evaluates the arguments left to
                    // right, so the reads match the stream.
                    DeviceInfo.board.setScore(packet.input().readInt());
                    DeviceInfo.board.setStats(packet.input().readInt(), packet.input().readInt(), packet.input().readInt());
                    DeviceInfo.board.setFlags(packet.input().readByte(), packet.input().readByte());
                    DeviceInfo.board.setTimeA(packet.input().readLong());
                    DeviceInfo.board.setTimeB(packet.input().readLong());
                    DeviceInfo.board.setTimeC(packet.input().readLong());
                    DeviceInfo.board.posX = packet.input().readInt();
                    DeviceInfo.board.posY = packet.input().readInt();

                    int iconCount = readCount(packet);
                    // A new Channel replaces Category.channel before the icons are read. Later
                    // cases 29 and 56 write serverId onto this object.
                    Category.channel = new Channel(DeviceInfo.board.id);
                    Category.channel.setName(DeviceInfo.board.name);

                    // Icons are kept in wire order, unlike readImages, which sorts by order. Each
                    // icon must carry at least one byte of image data, because readBytes yields
                    // null for a size of zero and data.length would then throw. Each decoded slot
                    // also goes into CellCache, so readImages can reuse it by its left value.
                    ImageSlot[] cells = new ImageSlot[iconCount];
                    for (int i = 0; i < iconCount; i++) {
                        ImageSlot token = new ImageSlot();
                        token.left = packet.input().readInt();
                        token.kind = packet.input().readByte();
                        token.offsetX = packet.input().readInt();
                        token.offsetY = packet.input().readInt();
                        token.order = packet.input().readInt();

                        byte[] data = readBytes(packet);
                        token.setImage(Image.createImage(data, 0, data.length));
                        CellCache.store(token);
                        cells[i] = token;
                    }
                    // The same cells array is handed to the tile set and to loadTiles, both with
                    // true.
                    Category.channel.tiles.load(cells, true);
                    Category.channel.loadTiles(cells, true);
                    // The turn comes first, then one int is read past, then the room id and name
                    // are copied from the board. The layer byte is the last field of the packet.
                    DeviceInfo.board.turn = packet.input().readInt();
                    packet.input().readInt();
                    Category.roomId = DeviceInfo.board.id;
                    Category.roomName = DeviceInfo.board.name;

                    Category.channel.layer = packet.input().readByte();
                    return;
                }
                case 32: {
                    // A false flag ends the case with nothing more read. When true, one int is
                    // skipped, the new target is read and ReconnectAction becomes the callback. If
                    // host and port match the current ones, only the callback changes. Otherwise
                    // the target is switched, connected is set to true, the old session is closed,
                    // and a new connection is started.
                    if (packet.input().readBoolean()) {
                        packet.input().readInt();
                        String host = packet.input().readUTF();
                        int port = packet.input().readInt();
                        GameNet.callback = new ReconnectAction(this);
                        if (host.equals(GameNet.host) && port == GameNet.port) {
                            return;
                        }
                        GameNet.host = host;
                        GameNet.port = port;
                        GameNet.connected = true;
                        GameNet.session.disconnect();
                        GameNet.connect();
                        return;
                    }
                    return;
                }
                case 33: {
                    // A true flag only marks the link as connected. A false flag carries a new
                    // host and port: the error text is shown, a connection to them is started, and
                    // the option at rememberIndex is set to whether Rect.get("pass") returns
                    // something.
                    if (packet.input().readBoolean()) {
                        GameNet.connected = true;
                        return;
                    }
                    GameNet.host = packet.input().readUTF();
                    GameNet.port = packet.input().readInt();
                    DeviceInfo.showError(Strings.get(352));
                    GameNet.connect();
                    GameController.setOption(GameController.options, GameController.rememberIndex, Rect.get("pass") != null);
                    return;
                }
                case 34:
                    // The body is a sequence of records, each starting with a tag byte. Only tag 0
                    // has a layout here. Any other tag reads nothing after itself, so the next
                    // byte is taken as the next tag.
                    while (packet.input().available() > 0) {
                        switch (packet.input().readByte()) {
                            case 0: {
                                int x = packet.input().readInt();
                                int y = packet.input().readInt();
                                int w = packet.input().readInt();
                                int h = packet.input().readInt();
                                int actorId = packet.input().readInt();
                                String title = packet.input().readUTF();
                                // The length comes from readCount, so a count beyond the remaining
                                // bytes throws before the array is allocated.
                                int[] path = new int[readCount(packet)];
                                for (int i = 0; i < path.length; i++) {
                                    path[i] = packet.input().readInt();
                                }
                                int lineInterval = packet.input().readInt();
                                int lineCount = readCount(packet);
                                // With a line count of 0, lines stays null and showPages is
                                // skipped below.
                                String[] lines = null;
                                if (lineCount != 0) {
                                    lines = new String[lineCount];
                                    for (int i = 0; i < lineCount; i++) {
                                        lines[i] = packet.input().readUTF();
                                    }
                                }
                                Npc actor = new Npc(actorId);
                                // Name and facing follow the page lines in the stream, so they are
                                // read only after the lines.
                                actor.setName(packet.input().readUTF());
                                actor.setFacing(packet.input().readByte());
                                actor.bounds = new Rect(x, y, w, h);
                                actor.title = title;
                                actor.setMode((byte) 1); // animated: the name shows and the pages turn
                                // A path of more than two ints makes the actor walk at speed 10.
                                // Otherwise the timeout is -1. path[0] and path[1] then place the
                                // actor on the pane, so a path shorter than 2 throws when a pane
                                // exists. Example: a path of exactly 2 ints places a still actor
                                // at that point.
                                if (path.length > 2) {
                                    actor.setPath((byte) 0, path);
                                    actor.speed = 10;
                                } else {
                                    actor.setTimeout(-1L);
                                }
                                if (lines != null) {
                                    actor.showPages(lines, lineInterval);
                                }
                                if (Category.pane != null) {
                                    Category.pane.addChild(actor, path[0], path[1], false);
                                }
                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                    return;
                case 35:
                    // The four values are read in argument order, left to right: a text, a flag,
                    // and two more texts.
                    ServerActions.sendMessage(packet.input().readUTF(), packet.input().readBoolean(), packet.input().readUTF(), packet.input().readUTF());
                    return;
                case 36: {
                    // This count comes from readInt, not readCount, so it is not checked against
                    // the bytes left. The wire index is offset by 2: a wire 2 fills slot 0 and a
                    // wire 5 fills slot 3. An index below 2, or past the shortest rank array, is
                    // skipped after its fields are read, so the stream stays aligned.
                    int count = packet.input().readInt();
                    for (int i = 0; i < count; i++) {
                        int index = packet.input().readInt() - 2;
                        int score = packet.input().readInt();
                        int level = packet.input().readInt();
                        long timeA = packet.input().readLong();
                        long timeB = packet.input().readLong();
                        long timeC = packet.input().readLong();
                        if (index >= 0 && index < DeviceInfo.rankScores.length && index < DeviceInfo.rankLevels.length
                                && index < DeviceInfo.rankTimesA.length && index < DeviceInfo.rankTimesB.length
                                && index < DeviceInfo.rankTimesC.length) {
                            DeviceInfo.rankScores[index] = score;
                            DeviceInfo.rankLevels[index] = level;
                            DeviceInfo.rankTimesA[index] = timeA;
                            DeviceInfo.rankTimesB[index] = timeB;
                            DeviceInfo.rankTimesC[index] = timeC;
                        }
                    }
                    // Three bytes are skipped, and MapData.version is set before MapData.load
                    // runs, so load sees the new version. One string is skipped in between. The
                    // daily limit and the used count are read after the load.
                    packet.input().readByte();
                    packet.input().readByte();
                    packet.input().readByte();
                    MapData.version = packet.input().readInt();
                    packet.input().readUTF();
                    MapData.load();
                    DeviceInfo.dailyLimit = packet.input().readInt();
                    DeviceInfo.dailyUsed = packet.input().readInt();
                    return;
                }
                case 37:
                    switch (packet.input().readByte()) {
                        case 1: {
                            // Applies only when the packet's version equals MapData.version. A
                            // second int of 0 returns without refreshing the screen. Otherwise
                            // MapData is cleared, each length-prefixed record is appended to the
                            // "mapDynamicData" store (created if missing), and the version is
                            // saved under "mapVer". A version mismatch reads nothing further and
                            // only refreshes the screen.
                            if (packet.input().readInt() == MapData.version) {
                                if (packet.input().readInt() == 0) {
                                    return;
                                }
                                int recordCount = packet.input().readInt();
                                MapData.clear();
                                RecordStore dataStore = RecordStore.openRecordStore("mapDynamicData", true);
                                for (int i = 0; i < recordCount; i++) {
                                    byte[] bytes = new byte[readCount(packet)];
                                    packet.input().read(bytes);
                                    dataStore.addRecord(bytes, 0, bytes.length);
                                }
                                dataStore.closeRecordStore();
                                Rect.put("mapVer", MapData.version);
                            }
                            DeviceInfo.refreshScreen();
                            return;
                        }
                        default:
                            return;
                    }
                case 41:
                case 54:
                    // Types 41 and 54 share one layout, keyed by the sub-kind byte that
                    // handleItems reads first.
                    handleItems(packet);
                    return;
                case 42:
                    switch (packet.input().readByte()) {
                        case 7:
                            // Sub 7 stores the prefix that case 29 later passes to CellCache.load.
                            CellCache.prefix = packet.input().readUTF();
                            return;
                        case 22:
                            handleStats(packet);
                            return;
                        default:
                            return;
                    }
                case 44: {
                    // The screen is refreshed before parsing. Only kinds 2 and 4 carry a flag byte
                    // between the kind and the sender, so the other kinds go straight to the three
                    // texts.
                    DeviceInfo.refreshScreen();
                    Vector messages = new Vector();
                    while (packet.input().available() > 0) {
                        byte kind = packet.input().readByte();
                        Message message = new Message(kind);
                        if (kind == 2 || kind == 4) {
                            message.flag = packet.input().readByte();
                        }
                        message.sender = packet.input().readUTF();
                        message.title = packet.input().readUTF();
                        message.body = packet.input().readUTF();
                        messages.addElement(message);
                    }
                    ServerActions.showMessages(messages);
                    return;
                }
                case 45:
                    switch (packet.input().readByte()) {
                        case 0:
                            DeviceInfo.showInfo(packet.input().readUTF(), true);
                            return;
                        case 1:
                            Screen.addChat(packet.input().readUTF());
                            return;
                        case 2: {
                            // Sub 2 reads a label and a link target and passes both to
                            // ServerActions.openUrl.
                            String text = packet.input().readUTF();
                            String url = packet.input().readUTF();
                            actions.openUrl(text, url);
                            return;
                        }
                        case 4: {
                            // Sub 4 asks the user a question. Both actions capture the request id
                            // and the screen that was current when the packet arrived, so an
                            // answer can be matched to its request.
                            int id = packet.input().readInt();
                            String query = packet.input().readUTF();
                            Screen screen = Navigator.getCurrent();
                            TextBox dlg = new TextBox(query, new MenuItem2(Strings.get(580), new AcceptAction(this, id, screen)), null,
                                    new MenuItem2(Strings.get(300), new DeclineAction(this, id, screen)), 0);
                            dlg.show(false);
                            return;
                        }
                        case 5: {
                            // The bubble's text is read only when a current screen exists. Without
                            // one, the case returns with that string still unread.
                            Screen screen = Navigator.getCurrent();
                            if (screen != null) {
                                String text = packet.input().readUTF();
                                Bubble bubble = new Bubble(text);
                                bubble.start();
                                screen.effects.addElement(bubble);
                                return;
                            }
                            return;
                        }
                        case 6:
                            return;
                        case 7:
                            // The two texts are read in argument order and passed to
                            // DeviceInfo.prompt.
                            DeviceInfo.prompt(packet.input().readUTF(), packet.input().readUTF());
                            return;
                        default:
                            return;
                    }
                case 46:
                case 53:
                case 55:
                    // The type is passed on so handleShop can choose the item layout; type 53
                    // items are shorter.
                    handleShop(packet.type, packet);
                    return;
                case 47: {
                    // Status updates are ignored when there is no pane or when its statusKind is
                    // 6. In that case kind and value are never read.
                    if (Category.pane != null && Category.pane.statusKind != 6) {
                        byte kind = packet.input().readByte();
                        int value = packet.input().readInt();
                        Category.pane.setStatus(kind, value);
                        return;
                    }
                    return;
                }
                case 48:
                    actions.openUrl(packet.input().readUTF(), packet.input().readUTF());
                    return;
                case 50: {
                    // The new times apply only when the id matches DeviceInfo.board, which must
                    // exist. The Floater starts at the screen size unless a channel and pane
                    // exist; then it sits at the channel origin minus the scroll. Example: originX
                    // 120 with scrollX 40 gives x 80, and originY 200, scrollY 50 and
                    // toolbarHeight 20 give y 128.
                    int id = packet.input().readInt();
                    long timeA = packet.input().readLong();
                    long timeB = packet.input().readLong();
                    long timeC = packet.input().readLong();
                    if (id == DeviceInfo.board.id) {
                        long oldTimeA = DeviceInfo.board.timeA;
                        long oldTimeB = DeviceInfo.board.timeB;
                        long oldTimeC = DeviceInfo.board.timeC;
                        DeviceInfo.board.setTimeA(timeA);
                        DeviceInfo.board.setTimeB(timeB);
                        DeviceInfo.board.setTimeC(timeC);
                        Floater floater = new Floater();
                        int x = Navigator.width;
                        int y = Navigator.height;
                        if (Category.channel != null && Category.pane != null) {
                            x = Category.channel.originX - Category.pane.scrollX.position;
                            y = Category.channel.originY - Category.pane.scrollY.position - Layout.toolbarHeight - 2;
                        }
                        // A previous timeC of -1 counts as no change. Example: an old value of -1
                        // and a new value of 30 gives 0, and an old value of 10 with a new value
                        // of 30 gives 20.
                        long deltaTimeC = (oldTimeC == -1L) ? 0L : (DeviceInfo.board.timeC - oldTimeC);
                        // The Floater's deltas go in the order time A, time C, time B, which is
                        // not the field order.
                        floater.start(x, y, 0, DeviceInfo.board.timeA - oldTimeA, deltaTimeC, DeviceInfo.board.timeB - oldTimeB);
                        Screen current = Navigator.getCurrent();
                        current.effects.addElement(floater);
                    }
                    return;
                }
                case 51: {
                    // The four offering slots default to -1000. Flag 50 fills slot 3 and the
                    // single icon, flag 5 fills slots 0 to 2, and flag 51 or any other flag reads
                    // nothing more. icons[0] stays null unless the flag is 50.
                    byte flag = packet.input().readByte();
                    int actorId = packet.input().readInt();
                    int target = packet.input().readInt();
                    int[] offering = new int[4];
                    String[] icons = new String[1];
                    offering[0] = offering[1] = offering[2] = offering[3] = -1000;
                    if (flag == 50) {
                        offering[3] = packet.input().readInt();
                        icons[0] = packet.input().readUTF();
                    } else if (flag == 51) {

                    } else if (flag == 5) {
                        offering[0] = packet.input().readInt();
                        offering[1] = packet.input().readInt();
                        offering[2] = packet.input().readInt();
                    }
                    if (Category.pane != null) {
                        // A target of -1, or one equal to the actor, updates the actor in place,
                        // without icons. Any other target moves it through moveNpc.
                        if (target != -1 && actorId != target) {
                            Category.pane.moveNpc(actorId, target, flag, offering, icons);
                            return;
                        }
                        Category.pane.updateNpc(actorId, flag, offering);
                        return;
                    }
                    return;
                }
                case 52:
                    switch (packet.input().readByte()) {
                        case 2: {
                            // Sub 2 skips an int and a string, then reads the music bytes. The
                            // current player is stopped before release. The instance loaded and
                            // played afterwards is whichever one MidiPlayer.getInstance returns
                            // after the release.
                            packet.input().readInt();
                            packet.input().readUTF();
                            byte[] bgm = new byte[readCount(packet)];
                            packet.input().read(bgm);
                            MidiPlayer.getInstance().stop();
                            MidiPlayer.release();
                            MidiPlayer.getInstance().load(bgm);
                            MidiPlayer.getInstance().play();
                            DeviceInfo.refreshScreen();
                            return;
                        }
                        default:
                            return;
                    }
                case 56: {
                    // Like case 29, but room id, room name and motd come first, and the level
                    // count is a signed byte. NPC records follow until the body ends, and each is
                    // added to the pane as a MapPane, so createPane must return one for this
                    // packet. Category.channel must already exist. This case does not call
                    // CellCache.load.
                    Category.roomId = packet.input().readInt();
                    Category.roomName = packet.input().readUTF();
                    Category.motd = packet.input().readUTF();
                    DeviceInfo.board.posX = packet.input().readInt();
                    DeviceInfo.board.posY = packet.input().readInt();
                    int cols = packet.input().readInt();
                    int rows = packet.input().readInt();
                    Category.channel.serverId = packet.input().readInt();
                    Category.reset();
                    Pane pane;
                    Category.pane = pane = Category.createPane(DeviceInfo.board.posX, cols, rows);
                    byte levelCount = packet.input().readByte();
                    for (int i = 0; i < levelCount; i++) {
                        readLevel(packet);
                    }
                    Category.finish();
                    while (packet.input().available() > 0) {
                        // Each NPC record has a byte read past after the name and an int read past
                        // after the paused flag. The bounds are four ints passed straight into the
                        // Rect constructor, left to right.
                        Npc npc = new Npc();
                        npc.key = packet.input().readUTF();
                        npc.kind = packet.input().readInt();
                        npc.name = packet.input().readUTF();
                        packet.input().readByte();
                        npc.x = packet.input().readInt();
                        npc.y = packet.input().readInt();
                        npc.paused = packet.input().readBoolean();
                        packet.input().readInt();
                        npc.bounds = new Rect(packet.input().readInt(), packet.input().readInt(), packet.input().readInt(),
                                packet.input().readInt());
                        npc.facing = packet.input().readByte();
                        npc.speed = packet.input().readInt();
                        npc.state = packet.input().readByte();
                        ((MapPane) pane).addNpc(npc);
                    }
                    pane.setIndex(0);
                    Divider divider = new Divider();
                    divider.init();
                    pane.effects.addElement(divider);
                    return;
                }
                case 61: {
                    int id = packet.input().readInt();
                    // The three times are written straight into the fields, without the setTime
                    // methods used elsewhere, and this happens for any id. Only updateBoard
                    // receives the id.
                    DeviceInfo.board.timeA = packet.input().readLong();
                    DeviceInfo.board.timeB = packet.input().readLong();
                    DeviceInfo.board.timeC = packet.input().readLong();
                    ServerActions.updateBoard(id);
                    return;
                }
                case 64: {
                    // The count comes from readInt, with no check against the bytes left. Each
                    // server entry is two trimmed strings and three ints. The list replaces
                    // GameNet.serverList, and a GameController that is currently shown reloads.
                    int count = packet.input().readInt();
                    Vector servers = new Vector();
                    for (int i = 0; i < count; i++) {
                        servers.addElement(new ChatMessage(packet.input().readUTF().trim(), packet.input().readUTF().trim(),
                                packet.input().readInt(), packet.input().readInt(), packet.input().readInt()));
                    }
                    GameNet.serverList = servers;
                    GameController.refreshServers();
                    Screen view = Navigator.getCurrent();
                    if (view instanceof GameController) {
                        ((GameController) view).reload();
                        return;
                    }
                    return;
                }
                case 71:
                    // The current screen is cleared first, then one byte is skipped before the
                    // notice text.
                    Navigator.getCurrent().clear();
                    packet.input().readByte();
                    DeviceInfo.notify(packet.input().readUTF());
                    return;
                case 72: {
                    byte code;
                    String query;
                    // A first byte of -1 means the real code follows and no text comes with it.
                    // Any other first byte is the code itself, followed by a text. Example: bytes
                    // -1, 7 give code 7 with a null query, and byte 3 followed by a string gives
                    // code 3 with that string.
                    if ((code = packet.input().readByte()) == -1) {
                        code = packet.input().readByte();
                        query = null;
                    } else {
                        query = packet.input().readUTF();
                    }
                    actions.handleCode(code, query);
                    return;
                }
                case 73:
                    // Kind byte, then two texts, read in argument order.
                    ServerActions.showPrompt(packet.input().readByte(), packet.input().readUTF(), packet.input().readUTF());
                    return;
                case 76:
                    ServerActions.restart();
                    return;
                case 93: {
                    // Two bytes choose the handler: kind first, then sub. The screen is refreshed
                    // before any of them runs.
                    byte kind = packet.input().readByte();
                    byte sub = packet.input().readByte();
                    DeviceInfo.refreshScreen();
                    switch (kind) {
                        case 2:
                            switch (sub) {
                                case 2: {
                                    byte result = packet.input().readByte();
                                    if (result == 1) {
                                        // The rank comes before the profile id. The profile found
                                        // by profileOf is updated in place and then shown.
                                        int rank = packet.input().readInt();
                                        UserProfile profile = ChatScreen.profileOf(packet.input().readInt());
                                        profile.rank = rank;
                                        profile.name = packet.input().readUTF();
                                        profile.motto = packet.input().readUTF();
                                        profile.signature = packet.input().readUTF();
                                        profile.gender = packet.input().readByte();
                                        profile.birthYear = packet.input().readShort();
                                        profile.phone = packet.input().readUTF();
                                        profile.email = packet.input().readUTF();
                                        profile.website = packet.input().readUTF();
                                        profile.note = packet.input().readUTF();
                                        profile.level = packet.input().readInt();
                                        // A level of -1 means no name follows. Otherwise the name
                                        // is added to NameEntry.entries only when nameOf still
                                        // returns the id's own decimal text, such as "12" for id
                                        // 12.
                                        if (profile.level != -1) {
                                            NameEntry nameEntry = new NameEntry();
                                            nameEntry.id = profile.level;
                                            nameEntry.name = packet.input().readUTF();
                                            if (NameEntry.nameOf(nameEntry.id).equals(String.valueOf(nameEntry.id))) {
                                                NameEntry.entries.addElement(nameEntry);
                                            }
                                        }
                                        ServerActions.showRecord(profile);
                                        return;
                                    }
                                    if (result == -1) {
                                        return;
                                    }
                                    return;
                                }
                                case 3: {
                                    // One byte is skipped, and only a non-empty message is shown.
                                    packet.input().readByte();
                                    String query = packet.input().readUTF();
                                    if (!"".equals(query)) {
                                        DeviceInfo.notify(query);
                                        return;
                                    }
                                    return;
                                }
                                case 5: {
                                    String[] names = new String[readCount(packet)];
                                    for (int i = 0; i < names.length; i++) {
                                        names[i] = packet.input().readUTF();
                                    }
                                    return;
                                }
                                case 6: {
                                    // Success fills a different set of profile fields than sub 2.
                                    // The tag is null when both strings are empty, and otherwise a
                                    // two-element array, even when only one of them has text. Any
                                    // other result reads one message and shows it.
                                    byte result = packet.input().readByte();
                                    if (result == 1) {
                                        int rank = packet.input().readInt();
                                        UserProfile profile = ChatScreen.profileOf(packet.input().readInt());
                                        profile.rank = rank;
                                        profile.motto = packet.input().readUTF();
                                        profile.city = packet.input().readUTF();
                                        profile.avatarUrl = packet.input().readUTF();
                                        profile.posts = packet.input().readInt();
                                        profile.friends = packet.input().readInt();
                                        profile.visits = packet.input().readInt();
                                        profile.points = packet.input().readInt();
                                        profile.coins = packet.input().readInt();
                                        profile.extra = packet.input().readUTF();
                                        String first = packet.input().readUTF();
                                        String second = packet.input().readUTF();
                                        if (first.length() <= 0 && second.length() <= 0) {
                                            profile.tag = null;
                                        } else {
                                            profile.tag = new String[]{first, second};
                                        }
                                        ServerActions.showRecord(profile);
                                        return;
                                    }
                                    String query = packet.input().readUTF();
                                    DeviceInfo.refreshScreen();
                                    DeviceInfo.notify(query);
                                    return;
                                }
                                case 8: {
                                    // A byte of -1 carries an alert text. Otherwise the single
                                    // string becomes the motd on the screen named "HOME", or the
                                    // city of the shared ChatScreen.profile anywhere else. Info
                                    // string 492 follows in both cases.
                                    if (packet.input().readByte() == -1) {
                                        DeviceInfo.alert(packet.input().readUTF(), true);
                                        return;
                                    }
                                    if (Navigator.getCurrent().screenName.equals("HOME")) {
                                        Category.motd = packet.input().readUTF();
                                    } else {
                                        UserProfile profile = ChatScreen.profile;
                                        profile.city = packet.input().readUTF();
                                        ServerActions.showRecord(profile);
                                    }
                                    DeviceInfo.showInfo(Strings.get(492), true);
                                    return;
                                }
                                default:
                                    return;
                            }
                        case 3:
                            switch (sub) {
                                case 1: {
                                    // The request id, query and page are read before the result so
                                    // that both outcomes can pass them on. Result 1 reads entries
                                    // until the body ends, each with status 0. Result -1 shows the
                                    // dialog with a null list. Any other result does nothing.
                                    int id = packet.input().readInt();
                                    String query = packet.input().readUTF();
                                    byte page = packet.input().readByte();
                                    byte result = packet.input().readByte();
                                    if (result == 1) {
                                        Vector entries = new Vector();
                                        while (packet.input().available() > 0) {
                                            ChatEntry entry = new ChatEntry();
                                            entry.userId = packet.input().readInt();
                                            entry.name = packet.input().readUTF();
                                            entry.rank = packet.input().readInt();
                                            entry.motto = packet.input().readUTF();
                                            entry.level = packet.input().readInt();
                                            entry.groupId = packet.input().readInt();
                                            entry.signature = packet.input().readUTF();
                                            entry.group = packet.input().readUTF();
                                            entry.points = packet.input().readInt();
                                            entry.wins = packet.input().readInt();
                                            entry.smile = packet.input().readInt();
                                            entry.online = packet.input().readBoolean();
                                            entry.status = 0;
                                            entries.addElement(entry);
                                        }
                                        ServerActions.showDialog(entries, id, query, page);
                                        return;
                                    }
                                    if (result == -1) {
                                        ServerActions.showDialog(null, id, query, page);
                                        return;
                                    }
                                    return;
                                }
                                case 2: {
                                    byte result = packet.input().readByte();
                                    if (result == 1) {
                                        while (packet.input().available() > 0) {
                                            packet.input().readInt();
                                            packet.input().readUTF();
                                            packet.input().readUTF();
                                            packet.input().readInt();
                                            packet.input().readInt();
                                        }
                                        return;
                                    }
                                    if (result == -1) {
                                        return;
                                    }
                                    return;
                                }
                                case 3: {
                                    // Success skips one int and then reads group entries, with
                                    // listType 1. They are applied only if the active screen is a
                                    // ChatScreen. Result -1 shows its message when it is not
                                    // empty.
                                    byte result = packet.input().readByte();
                                    if (result == 1) {
                                        Vector entries = new Vector();
                                        packet.input().readInt();
                                        while (packet.input().available() > 0) {
                                            ChatEntry entry = new ChatEntry();
                                            entry.groupId = packet.input().readInt();
                                            entry.userId = packet.input().readInt();
                                            entry.name = packet.input().readUTF();
                                            entry.level = packet.input().readInt();
                                            entry.group = packet.input().readUTF();
                                            entry.online = packet.input().readBoolean();
                                            entry.listType = 1;
                                            entries.addElement(entry);
                                        }
                                        if (Navigator.activeScreen instanceof ChatScreen) {
                                            ((ChatScreen) Navigator.activeScreen).setEntries(entries);
                                        }
                                        return;
                                    }
                                    if (result == -1) {
                                        String query = packet.input().readUTF();
                                        if (!"".equals(query)) {
                                            DeviceInfo.notify(query);
                                        }
                                        return;
                                    }
                                    return;
                                }
                                case 4: {
                                    // The current screen is cast to ChatScreen without a check.
                                    // Both outcomes need one on screen, or the cast throws and
                                    // dispatch drops the packet.
                                    byte result = packet.input().readByte();
                                    if (result == 1) {
                                        int page = packet.input().readInt();
                                        Vector entries = new Vector();
                                        while (packet.input().available() > 0) {
                                            ChatEntry entry = new ChatEntry();
                                            entry.index = packet.input().readInt();
                                            entry.signature = packet.input().readUTF();
                                            entry.userId = packet.input().readInt();
                                            entry.name = packet.input().readUTF();
                                            entry.level = packet.input().readInt();
                                            entry.group = packet.input().readUTF();
                                            entry.online = packet.input().readBoolean();
                                            entries.addElement(entry);
                                        }
                                        ((ChatScreen) Navigator.getCurrent()).setPage(entries, page);
                                        return;
                                    }
                                    if (result == -1) {
                                        ((ChatScreen) Navigator.getCurrent()).showEmpty();
                                        return;
                                    }
                                    return;
                                }
                                case 5:
                                case 6:
                                case 7:
                                case 9:
                                case 10: {
                                    // These five subs share one reply. Only a result of -1 with a
                                    // non-empty message redraws the screen and shows the message;
                                    // every other result reads nothing further.
                                    if (packet.input().readByte() == -1) {
                                        String query = packet.input().readUTF();
                                        if (!"".equals(query)) {
                                            Navigator.getCurrent().redraw();
                                            DeviceInfo.notify(query);
                                            return;
                                        }
                                    }
                                    return;
                                }
                                case 8: {
                                    // Failure shows a non-empty message. Success refreshes the
                                    // list when a ChatScreen is current.
                                    if (packet.input().readByte() == -1) {
                                        String query = packet.input().readUTF();
                                        if (!"".equals(query)) {
                                            DeviceInfo.notify(query);
                                            return;
                                        }
                                        return;
                                    }
                                    if (Navigator.getCurrent() instanceof ChatScreen) {
                                        ((ChatScreen) Navigator.getCurrent()).refreshList();
                                        return;
                                    }
                                    return;
                                }
                                default:
                                    return;
                            }
                        case 4: {
                            // Result 1 reads id and name pairs until the body ends and sets them
                            // as the top list. Other results read nothing further.
                            byte result = packet.input().readByte();
                            if (result == 1) {
                                Vector entries = new Vector();
                                while (packet.input().available() > 0) {
                                    NameEntry nameEntry = new NameEntry();
                                    nameEntry.id = packet.input().readInt();
                                    nameEntry.name = packet.input().readUTF();
                                    entries.addElement(nameEntry);
                                }
                                ServerActions.setTopList(entries);
                                return;
                            }
                            if (result == -1) {
                                return;
                            }
                            return;
                        }
                        default:
                            return;
                    }
                }
                case 96:
                    // Type 96 has no body of its own here. The break hands the whole remaining
                    // body to handleImage.
                    break;
                case 121:
                    switch (packet.input().readByte()) {
                        case 1: {
                            DeviceInfo.refreshScreen();
                            // Success sets listMode 0 and pageCount, and reads entries in which a
                            // string after the name is skipped, with listType 3. On failure, when
                            // the board id equals the current channel's id, an empty list is shown
                            // for the board and no message is read. Otherwise the message is read
                            // and shown when not empty. DeviceInfo.board and Category.channel must
                            // both exist.
                            if (packet.input().readBoolean()) {
                                ChatScreen.listMode = 0;
                                int id = packet.input().readInt();
                                ChatScreen.pageCount = packet.input().readInt();
                                Vector entries = new Vector();
                                while (packet.input().available() > 0) {
                                    ChatEntry entry = new ChatEntry();
                                    entry.userId = packet.input().readInt();
                                    entry.name = packet.input().readUTF();
                                    packet.input().readUTF();
                                    entry.level = packet.input().readInt();
                                    entry.note = packet.input().readUTF();
                                    entry.muted = packet.input().readBoolean();
                                    entry.listType = 3;
                                    entries.addElement(entry);
                                }
                                ServerActions.showEntries(entries, id, 0);
                                return;
                            }
                            if (DeviceInfo.board.id == Category.channel.id) {
                                ServerActions.showEntries(new Vector(), DeviceInfo.board.id, 0);
                                return;
                            }
                            String query = packet.input().readUTF();
                            if (!"".equals(query)) {
                                DeviceInfo.notify(query);
                            }
                            return;
                        }
                        case 2: {
                            DeviceInfo.refreshScreen();
                            // Success sets the recent mode, reads entries with listType 2, and
                            // passes -1 as the id. Failure shows any non-empty message.
                            if (packet.input().readBoolean()) {
                                ChatScreen.listMode = ChatScreen.modeRecent;
                                Vector entries = new Vector();
                                while (packet.input().available() > 0) {
                                    ChatEntry entry = new ChatEntry();
                                    entry.userId = packet.input().readInt();
                                    entry.name = packet.input().readUTF();
                                    packet.input().readUTF();
                                    entry.level = packet.input().readInt();
                                    entry.listType = 2;
                                    entries.addElement(entry);
                                }
                                ServerActions.showEntries(entries, -1, ChatScreen.modeRecent);
                                return;
                            }
                            String query = packet.input().readUTF();
                            if (!"".equals(query)) {
                                DeviceInfo.notify(query);
                            }
                            return;
                        }
                        case 3: {
                            DeviceInfo.refreshScreen();
                            boolean ok = packet.input().readBoolean();
                            // The search mode is set before the result is checked, so listMode
                            // changes even when the search fails.
                            ChatScreen.listMode = ChatScreen.modeSearch;
                            if (ok) {
                                Vector entries = new Vector();
                                while (packet.input().available() > 0) {
                                    ChatEntry entry = new ChatEntry();
                                    entry.userId = packet.input().readInt();
                                    entry.name = packet.input().readUTF();
                                    packet.input().readUTF();
                                    entry.level = packet.input().readInt();
                                    entry.listType = 1;
                                    entries.addElement(entry);
                                }
                                ServerActions.showEntries(entries, -1, ChatScreen.modeSearch);
                                return;
                            }
                            String query = packet.input().readUTF();
                            if (!"".equals(query)) {
                                DeviceInfo.notify(query);
                            }
                            return;
                        }
                        case 4:
                            return;
                        case 5:
                        case 7:
                        case 8: {
                            DeviceInfo.refreshScreen();
                            // The message is read before branching, so it is available for either
                            // outcome. Success refreshes a current ChatScreen and shows the
                            // message as a notice; failure shows it as a warning.
                            boolean ok = packet.input().readBoolean();
                            String query = packet.input().readUTF();
                            if (ok) {
                                if (Navigator.getCurrent() instanceof ChatScreen) {
                                    ((ChatScreen) Navigator.getCurrent()).refresh();
                                }
                                DeviceInfo.notify(query);
                                return;
                            }
                            DeviceInfo.warn(query);
                            return;
                        }
                        case 6:
                        case 9: {
                            DeviceInfo.refreshScreen();
                            // Only a failure shows its message. Success reads the text and shows
                            // nothing.
                            boolean ok = packet.input().readBoolean();
                            String query = packet.input().readUTF();
                            if (!ok) {
                                DeviceInfo.warn(query);
                                return;
                            }
                            return;
                        }
                        case 13:
                            // One int is skipped; then an int and two texts go to showMessage in
                            // wire order.
                            packet.input().readInt();
                            ServerActions.showMessage(packet.input().readInt(), packet.input().readUTF(), packet.input().readUTF());
                            return;
                        case 14: {
                            DeviceInfo.refreshScreen();
                            // Each entry has a string and two ints read past. The list is shown
                            // with id -2. On failure, warning 309 is shown and listMode is reset
                            // to 0.
                            if (packet.input().readBoolean()) {
                                Vector entries = new Vector();
                                while (packet.input().available() > 0) {
                                    ChatEntry entry = new ChatEntry();
                                    entry.userId = packet.input().readInt();
                                    entry.name = packet.input().readUTF();
                                    packet.input().readUTF();
                                    entry.level = packet.input().readInt();
                                    packet.input().readInt();
                                    packet.input().readInt();
                                    entry.listType = 1;
                                    entries.addElement(entry);
                                }
                                ServerActions.showEntries(entries, -2, 0);
                                return;
                            }
                            DeviceInfo.warn(Strings.get(309));
                            ChatScreen.listMode = 0;
                            return;
                        }
                        case 16: {
                            int id = packet.input().readInt();
                            String boardName = packet.input().readUTF();
                            // The two menu items are created without listeners. ConfirmAction and
                            // RejectAction need the TextBox itself, so the listeners can only be
                            // attached after the box exists. The box text is the board name, a
                            // space, and string 79.
                            MenuItem2 accept = new MenuItem2(Strings.get(580), null);
                            MenuItem2 decline = new MenuItem2(Strings.get(300), null);
                            TextBox textBox = new TextBox(new StringBuffer().append(boardName).append(" ").append(Strings.get(79)).toString(),
                                    null, accept, decline, 0);
                            accept.listener = new ConfirmAction(this, id, textBox);
                            decline.listener = new RejectAction(this, id, textBox);
                            textBox.show(false);
                            return;
                        }
                        default:
                            return;
                    }
                case 122:
                    switch (packet.input().readByte()) {
                        case 1:
                            // Sub 1 applies only while state is 0. If an Option overlay with the
                            // same id is already showing, nothing more is read and no second one
                            // appears. A new Option is placed at the channel's originY minus the
                            // toolbar height, so Category.channel must exist.
                            if (MessageHandler.state == 0) {
                                int id = packet.input().readInt();
                                boolean found = false;
                                Vector overlays = Screen.overlays;
                                for (int i = 0; i < overlays.size(); i++) {
                                    Overlay overlay = (Overlay) overlays.elementAt(i);
                                    if (overlay instanceof Option && ((Option) overlay).optionId == id) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    packet.input().readUTF();
                                    String[] choices = new String[readCount(packet)];
                                    for (int i = 0; i < choices.length; i++) {
                                        choices[i] = packet.input().readUTF();
                                    }
                                    String title = packet.input().readUTF();
                                    packet.input().readInt();
                                    Option option = new Option(id, title, choices, Category.channel.originY - Layout.toolbarHeight);
                                    option.show(false);
                                    if (Category.pane != null) {
                                        Category.pane.invalidate();
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 2: {
                            int id = packet.input().readInt();
                            Npc actor;
                            // Only negative ids are looked up, and the entity must exist and be an
                            // Npc. Its options are cleared and rebuilt. Each option is placed at
                            // the actor's originY minus its height, and the actor then shows them.
                            if (id < 0 && (actor = (Npc) Category.getEntity(id)) != null) {
                                int count = readCount(packet);
                                actor.clearOptions();
                                for (int i = 0; i < count; i++) {
                                    int optionId = packet.input().readInt();
                                    String key = packet.input().readUTF();
                                    String[] choices = new String[readCount(packet)];
                                    for (int j = 0; j < choices.length; j++) {
                                        choices[j] = packet.input().readUTF();
                                    }
                                    String title = packet.input().readUTF();
                                    actor.addOption(key, new Option(optionId, title, choices, actor.originY - actor.height));
                                }
                                actor.showOptions();
                                return;
                            }
                            return;
                        }
                        case 3: {
                            int id = packet.input().readInt();
                            // A second int of 0 means refusal, and only a warning text follows.
                            // Otherwise the title is read, one string is skipped, and parallel
                            // arrays of id, label and kind are filled in wire order.
                            if (packet.input().readInt() == 0) {
                                DeviceInfo.warn(packet.input().readUTF());
                                return;
                            }
                            String title = packet.input().readUTF();
                            packet.input().readUTF();
                            int count = readCount(packet);
                            int[] ids = new int[count];
                            String[] labels = new String[count];
                            byte[] kinds = new byte[count];
                            for (int i = 0; i < count; i++) {
                                ids[i] = packet.input().readInt();
                                labels[i] = packet.input().readUTF();
                                kinds[i] = packet.input().readByte();
                            }
                            DeviceInfo.showOptions(id, title, ids, labels, kinds);
                            return;
                        }
                        case 5: {
                            int id = packet.input().readInt();
                            Npc actor;
                            // As in sub 2, only a negative id of an existing Npc is served. The
                            // menu texts and their ids stay index-aligned.
                            if (id < 0 && (actor = (Npc) Category.getEntity(id)) != null) {
                                int count = readCount(packet);
                                int[] ids = new int[count];
                                String[] menu = new String[count];
                                for (int i = 0; i < count; i++) {
                                    ids[i] = packet.input().readInt();
                                    menu[i] = packet.input().readUTF();
                                }
                                actor.showMenu(menu, ids);
                                return;
                            }
                            return;
                        }
                        case 6: {
                            int id = packet.input().readInt();
                            String title = packet.input().readUTF();
                            // The member count comes from readInt, not readCount.
                            // Roster.clearFor(id) runs before the new roster is built and shown.
                            int count = packet.input().readInt();
                            Vector members = new Vector();
                            for (int i = 0; i < count; i++) {
                                members.addElement(new Member(packet.input().readInt(), packet.input().readUTF(),
                                        packet.input().readUTF(), packet.input().readUTF(), packet.input().readByte()));
                            }
                            Roster.clearFor(id);
                            Roster roster = new Roster();
                            roster.setItems(members);
                            roster.title = title;
                            roster.show(1, true);
                            return;
                        }
                        case 7: {
                            int id = packet.input().readInt();
                            String title = packet.input().readUTF();
                            int count = readCount(packet);
                            String[] labels = new String[count];
                            byte[] kinds = new byte[count];
                            // The arrays are filled from the last index down, so wire order is
                            // reversed. Example: with count 3, records A, B and C end up as labels
                            // [C, B, A].
                            for (int i = count - 1; i >= 0; i--) {
                                labels[i] = packet.input().readUTF();
                                kinds[i] = packet.input().readByte();
                            }
                            DeviceInfo.sendOptions(122, 7, id, title, labels, kinds);
                            return;
                        }
                        default:
                            return;
                    }
                case 125:
                    switch (packet.input().readByte()) {
                        case 1:
                            // The four values are read in argument order: an int, two texts and a
                            // byte.
                            DeviceInfo.showDialog(packet.input().readInt(), packet.input().readUTF(), packet.input().readUTF(), packet.input().readByte());
                            return;
                        default:
                            return;
                    }
                default:
                    // A delegate takes every unmatched type, including 40. Only when there is no
                    // delegate does type 40 get handled here, by skipping one byte and showing the
                    // four stats.
                    if (this.delegate != null) {
                        this.delegate.onResult(packet);
                        return;
                    }
                    if (packet.type == 40) {
                        packet.input().readByte();
                        showStats(packet);
                    }
                    return;
            }
            handleImage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first byte picks the sub-kind. The catch below swallows every exception without a trace,
     * so a failed read leaves partly applied state and no record of it.
     */
    private void handleItems(Packet packet) {
        try {
            switch (packet.input().readByte()) {
                case 1: {
                    byte kind = packet.input().readByte();
                    Vector items = new Vector();
                    // Each item record reads past one int between count and type, and ends with an
                    // icon id.
                    while (packet.input().available() > 0) {
                        Item item = new Item();
                        item.name = packet.input().readUTF();
                        item.id = packet.input().readInt();
                        item.price = packet.input().readInt();
                        item.description = packet.input().readUTF();
                        item.level = packet.input().readInt();
                        item.count = packet.input().readInt();
                        packet.input().readInt();
                        item.type = packet.input().readByte();
                        item.equipped = packet.input().readBoolean();
                        item.setIcon(packet.input().readInt());
                        items.addElement(item);
                    }

                    // Measured before list.show runs. The notice appears only when the map had no
                    // NPCs, the kind is 6, and the list has no entries after setItems.
                    boolean emptyMap = false;
                    if (Navigator.activeScreen instanceof MapPane && ((MapPane) Navigator.activeScreen).npcs.isEmpty()) {
                        emptyMap = true;
                    }

                    ItemList list = new ItemList();
                    list.setType(kind);
                    list.setItems(items);
                    list.show(0, true);
                    if (emptyMap && kind == 6 && list.entries.isEmpty()) {
                        DeviceInfo.notify(Strings.get(126));
                    }
                    break;
                }
                case 2: {
                    int id = packet.input().readInt();
                    byte mode = packet.input().readByte();
                    // The current channel is updated without a lock. Any other channel found by id
                    // is updated while holding its monitor. Type 1 channels first drop their front
                    // and back tiles. An unknown id reads no tiles. Both paths end with the
                    // rank-based icon request from ChatScreen.profile.rank.
                    if (id == Category.channel.id) {
                        Category.channel.loadTiles(readImages(packet), false);
                        Category.channel.updateLayout();
                        Category.channel.setMode(mode);
                        Category.finish();
                        DeviceInfo.refreshScreen();
                    } else {
                        Channel channel = (Channel) Category.getEntity(id);
                        if (channel != null) {
                            synchronized (channel) {
                                if (channel.type == 1) {
                                    channel.tiles.front = null;
                                    channel.tiles.back = null;
                                }
                                channel.loadTiles(readImages(packet), false);
                                channel.updateLayout();
                                channel.setMode(mode);
                                Category.finish();
                            }
                        }
                    }
                    CellCache.setRank(ChatScreen.profile.rank);
                    GameNet.requestIcon(ChatScreen.profile.rank);
                    break;
                }
                case 4: {
                    DeviceInfo.refreshScreen();
                    String text = packet.input().readUTF();
                    // The status text is shown only when an ItemList is active; otherwise the case
                    // returns with nothing else done.
                    if (Navigator.activeScreen instanceof ItemList) {
                        ((ItemList) Navigator.activeScreen).setStatus(text);
                        break;
                    }
                    return;
                }
                case 5:
                    // The active screen must be an ItemList that is also a MapPane, or the cast
                    // throws and the catch swallows it. The NPC is added only when findNpc returns
                    // -1, and it is selected by key either way.
                    if (Navigator.activeScreen instanceof ItemList) {
                        Npc npc = new Npc();
                        npc.key = packet.input().readUTF();
                        npc.kind = packet.input().readInt();
                        npc.name = packet.input().readUTF();
                        packet.input().readByte();
                        npc.x = packet.input().readInt();
                        npc.y = packet.input().readInt();
                        npc.paused = packet.input().readBoolean();
                        packet.input().readInt();
                        npc.bounds = new Rect(packet.input().readInt(), packet.input().readInt(), packet.input().readInt(),
                                packet.input().readInt());
                        npc.facing = packet.input().readByte();
                        npc.speed = packet.input().readInt();
                        npc.state = packet.input().readByte();
                        ItemList.setOwner(null);
                        if (((MapPane) Navigator.activeScreen).findNpc(npc.key) == -1) {
                            ((MapPane) Navigator.activeScreen).addNpc(npc);
                        }
                        ((MapPane) Navigator.activeScreen).selectNpc(npc.key);
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception _e) {
        }
    }

    /**
     * The first byte picks the sub-kind. Like handleItems, this swallows every exception.
     */
    private static void handleShop(int type, Packet packet) {
        try {
            switch (packet.input().readByte()) {
                case 1: {
                    byte filter = packet.input().readByte();
                    byte limit = packet.input().readByte();
                    int total = packet.input().readInt();
                    Vector items = new Vector();
                    while (packet.input().available() > 0) {
                        Item item = new Item();
                        item.name = packet.input().readUTF();
                        item.id = packet.input().readInt();
                        item.price = packet.input().readInt();
                        item.description = packet.input().readUTF();
                        // Type 53 items omit level, count and one more int. For the other types
                        // those three fields sit between description and type.
                        if (type != 53) {
                            item.level = packet.input().readInt();
                            item.count = packet.input().readInt();
                            packet.input().readInt();
                        }
                        item.type = packet.input().readByte();
                        item.setIcon(packet.input().readInt());
                        item.setStat(0, packet.input().readInt());
                        item.setStat(1, packet.input().readInt());
                        item.setStat(2, packet.input().readInt());
                        packet.input().readInt();
                        // A positive amount also sets its text form. Zero or a negative amount
                        // leaves amountText as it was.
                        int number = packet.input().readInt();
                        item.amount = number;
                        if (number > 0) {
                            item.amountText = Integer.toString(number);
                        }
                        // A byte of 1 clears the second and third requirement flags. Any other
                        // value leaves them unchanged.
                        if (packet.input().readByte() == 1) {
                            item.requires[1] = false;
                            item.requires[2] = false;
                        }
                        item.quality = packet.input().readByte();
                        items.addElement(item);
                    }

                    // An open ShopScreen takes the items only when its filter matches the
                    // packet's, and no new screen is made either way. Otherwise a new ShopScreen
                    // is built for this type and shown.
                    if (Navigator.activeScreen instanceof ShopScreen) {
                        ShopScreen shop = (ShopScreen) Navigator.activeScreen;
                        if (shop.filter == filter) {
                            shop.setItems(items, total);
                        }
                        return;
                    }
                    ShopScreen shop = new ShopScreen(type);
                    shop.setFilter(filter, limit);
                    shop.setItems(items, total);
                    shop.show(0, true);
                    break;
                }
                case 2:
                    // Only a byte of 0 carries an alert text.
                    if (packet.input().readByte() == 0) {
                        DeviceInfo.alert(packet.input().readUTF(), true);
                    }
                    break;
                case 3: {
                    // Failure alerts with a text. Success sets the turn and shows the bonus in one
                    // Floater slot chosen by code: code 0 fills the 4th argument, code 1 the 6th
                    // and code 2 the 5th. This matches time A, time B and time C in the ordering
                    // case 50 uses. Any other code leaves the Floater unstarted, but it is still
                    // added.
                    if (!packet.input().readBoolean()) {
                        DeviceInfo.alert(packet.input().readUTF(), true);
                        break;
                    }
                    DeviceInfo.board.turn = packet.input().readInt();
                    byte code = packet.input().readByte();
                    long timeBonus = packet.input().readLong();
                    Floater floater = new Floater();
                    int x = Navigator.width;
                    int y = Navigator.height;
                    if (Category.channel != null && Category.pane != null) {
                        x = Category.channel.originX - Category.pane.scrollX.position;
                        y = Category.channel.originY - Category.pane.scrollY.position - Layout.toolbarHeight - 2;
                    }
                    switch (code) {
                        case 0:
                            floater.start(x, y, 0, timeBonus, 0L, 0L);
                            break;
                        case 1:
                            floater.start(x, y, 0, 0L, 0L, timeBonus);
                            break;
                        case 2:
                            floater.start(x, y, 0, 0L, timeBonus, 0L);
                            break;
                        default:
                            break;
                    }
                    Screen current = Navigator.getCurrent();
                    current.effects.addElement(floater);
                    DeviceInfo.showInfo(Strings.get(202), true);
                    return;
                }
                default:
                    return;
            }
        } catch (Exception _e) {
        }
    }

    /**
     * Layout: id, topic, kind, channel server id, image list, mode, one skipped byte, then two
     * ints passed to getChannel in argument order. The topic and kind are printed to standard
     * output. A null channel skips setting the mode and server id.
     */
    private void readLevel(Packet packet) throws IOException {
        int id = packet.input().readInt();
        String topic = packet.input().readUTF();
        byte kind = packet.input().readByte();
        System.out.println(topic + "" + kind);
        int channelId = packet.input().readInt();
        ImageSlot[] cells = readImages(packet);
        byte mode = packet.input().readByte();
        packet.input().readByte();
        Channel channel = Category.getChannel(id, topic, kind, cells, packet.input().readInt(), packet.input().readInt());
        if (channel != null) {
            channel.setMode(mode);
            channel.serverId = channelId;
        }
    }

    /**
     * Each image record is 17 bytes: one int, one byte and three ints. readCount only checks the
     * count against the bytes left, so a count of 10 with 12 bytes left passes, and the read of
     * the second record then fails. A slot already in CellCache under the same left value is
     * reused with its old fields, and the new values are ignored.
     */
    private static ImageSlot[] readImages(Packet packet) throws IOException {
        ImageSlot[] cells = new ImageSlot[readCount(packet)];
        for (int i = 0; i < cells.length; i++) {
            int left = packet.input().readInt();
            byte kind = packet.input().readByte();
            int offsetX = packet.input().readInt();
            int offsetY = packet.input().readInt();
            int order = packet.input().readInt();
            ImageSlot cell = CellCache.find(left);
            if (cell == null) {
                cell = new ImageSlot();
                cell.left = left;
                cell.kind = kind;
                cell.offsetX = offsetX;
                cell.offsetY = offsetY;
                cell.order = order;
                CellCache.store(cell);
            }
            cells[i] = cell;
        }

        // sort by drawing order
        for (int i = 0; i < cells.length - 1; i++) {
            // The exchange sort orders slots by ascending order and is not stable. Example: orders
            // [3,1,2] become [1,3,2] at i=0, then [1,2,3] at i=1.
            for (int j = i + 1; j < cells.length; j++) {
                if (cells[j].order < cells[i].order) {
                    ImageSlot temp = cells[j];
                    cells[j] = cells[i];
                    cells[i] = temp;
                }
            }
        }

        return cells;
    }

    private void handleStats(Packet packet) throws IOException {
        int offeringSet;
        // Sets 0, 1, 3 and 5 carry a board id, and the rest of the body is read only when it
        // matches DeviceInfo.board. Set 0 brings three stats and two flag bytes, while the others
        // skip two ints. Set 10 goes to the router's view only while state is 10. Every other set
        // reads nothing more.
        switch (offeringSet = packet.input().readInt()) {
            case 0:
            case 1:
            case 3:
            case 5:
                if (DeviceInfo.board.id == packet.input().readInt()) {
                    int oldScore = DeviceInfo.board.score;
                    int oldRank = DeviceInfo.board.rank;
                    long oldTimeA = DeviceInfo.board.timeA;
                    long oldTimeB = DeviceInfo.board.timeB;
                    long oldTimeC = DeviceInfo.board.timeC;
                    DeviceInfo.board.setScore(packet.input().readInt());
                    if (offeringSet != 0) {
                        packet.input().readInt();
                        packet.input().readInt();
                    } else {
                        DeviceInfo.board.setStats(packet.input().readInt(), packet.input().readInt(), packet.input().readInt());
                        DeviceInfo.board.setFlags(packet.input().readByte(), packet.input().readByte());
                    }
                    DeviceInfo.board.rank = packet.input().readInt();
                    DeviceInfo.board.setTimeA(packet.input().readLong());
                    DeviceInfo.board.setTimeB(packet.input().readLong());
                    DeviceInfo.board.setTimeC(packet.input().readLong());
                    Floater floater = new Floater();
                    int x = Navigator.width;
                    int y = Navigator.height;
                    if (Category.channel != null && Category.pane != null) {
                        x = Category.channel.originX - Category.pane.scrollX.position;
                        y = Category.channel.originY - Category.pane.scrollY.position - Layout.toolbarHeight - 2;
                    }
                    long deltaTimeC = (oldTimeC == -1L) ? 0L : (DeviceInfo.board.timeC - oldTimeC);

                    // The rank change is shown only when the score did not change. Example: score
                    // 5 with rank 100 becoming score 5 with rank 130 shows 30. A new score of 6
                    // shows 0, adds a chat line with string 294 and the score, and adds a
                    // LevelUpEffect to Category.pane, which must exist.
                    floater.start(x, y, (oldScore == DeviceInfo.board.score) ? (DeviceInfo.board.rank - oldRank) : 0,
                            DeviceInfo.board.timeA - oldTimeA, deltaTimeC, DeviceInfo.board.timeB - oldTimeB);
                    Screen current = Navigator.getCurrent();
                    current.effects.addElement(floater);
                    if (current instanceof Screen) {
                        current.redraw();
                    } else {
                        DeviceInfo.refreshScreen();
                    }

                    if (oldScore != DeviceInfo.board.score) {
                        Screen.addChat(new StringBuffer().append(Strings.get(294)).append(DeviceInfo.board.score).toString());
                        LevelUpEffect effect = new LevelUpEffect();
                        effect.start();
                        Category.pane.effects.addElement(effect);
                    }
                }
                break;
            case 10:
                // Five ints and two longs are passed to the router's view, and a third long is
                // read past. An IOException here only ends this update quietly. A failed cast
                // still reaches dispatch's catch.
                if (MessageHandler.state == 10) {
                    PacketRouter router = (PacketRouter) this.delegate;
                    try {
                        int first = packet.input().readInt();
                        int second = packet.input().readInt();
                        int third = packet.input().readInt();
                        int fourth = packet.input().readInt();
                        int fifth = packet.input().readInt();
                        long timeA = packet.input().readLong();
                        long timeB = packet.input().readLong();
                        packet.input().readLong();
                        router.view.setStats(first, second, third, fourth, fifth, timeA, timeB);
                    } catch (IOException _e) {
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first two bytes are type and format. Type 0 caches an image by code, with format 4
     * storing a sprite keyed by the code parsed as a decimal integer. A non-numeric code throws
     * NumberFormatException, which is not an IOException and so reaches dispatch. Types 12 and 16
     * continue to the format 1 sprite step below; any other type returns.
     */
    private void handleImage(Packet packet) {
        try {
            byte type = packet.input().readByte();
            byte format = packet.input().readByte();
            switch (type) {
                case 0: {
                    String code = packet.input().readUTF();
                    int size = readCount(packet);
                    // A size of 0 stores nothing, and the case returns quietly.
                    if (size != 0) {
                        byte[] bytes = new byte[size];
                        packet.input().read(bytes);
                        Image img = Image.createImage(bytes, 0, bytes.length);
                        if (format == 4) {
                            CellCache.storeSprite(Integer.parseInt(code), img);
                            return;
                        }
                        CellCache.store(code, img, format);
                    }
                    return;
                }
                case 10:
                    if (MessageHandler.state == 10) {
                        ((PacketRouter) delegate).handleBinary(packet, format);
                        return;
                    }
                    return;
                case 12:
                    try {
                        switch (format) {
                            case 4: {
                                // Format 4 stores an icon by id. readBytes returns null for a size
                                // of zero or less, and then no icon is stored.
                                int id = packet.input().readInt();
                                byte[] bytes = readBytes(packet);
                                if (bytes != null) {
                                    CellCache.storeIcon(id, Image.createImage(bytes, 0, bytes.length));
                                }
                                break;
                            }
                            case 7: {
                                // Format 7 reads an id, skips a byte and three ints, and decodes
                                // the image before looking up the slot. A missing slot drops the
                                // image.
                                int id = packet.input().readInt();
                                packet.input().readByte();
                                packet.input().readInt();
                                packet.input().readInt();
                                packet.input().readInt();
                                byte[] bytes = readBytes(packet);
                                Image img = Image.createImage(bytes, 0, bytes.length);
                                ImageSlot cell = CellCache.find(id);
                                if (cell != null) {
                                    // only accept images whose height fits the slot's frame layout
                                    if (cell.kind != 22 && cell.kind != 23
                                            && (cell.isLargeKind() ? img.getHeight() % 2 != 0 : img.getHeight() % 10 != 0)) {
                                        // Example: a normal slot accepts heights 30 or 40 and
                                        // rejects 25. A large-kind slot accepts 24 and rejects 25.
                                        // Kinds 22 and 23 accept any height.
                                        break;
                                    }
                                    cell.setImage(img);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } catch (IOException _e) {
                    }
                    break;
                case 16:
                    break;
                default:
                    return;
            }
            try {
                // Reached only by types 12 and 16. A format of 1 then carries a sprite id and its
                // bytes. Empty data stores nothing.
                if (format == 1) {
                    int id = packet.input().readInt();
                    byte[] data = readBytes(packet);
                    if (data != null) {
                        CellCache.storeSprite(id, Image.createImage(data, 0, data.length));
                        return;
                    }
                }
                return;
            } catch (IOException _e) {
            }
        } catch (IOException _e) {
        }
    }

    /**
     * Returns null for a size of zero or less, so callers must check for null before using the
     * length. readCount has already checked the size against the bytes left.
     */
    private static byte[] readBytes(Packet packet) throws IOException {
        byte[] bytes;
        int size = readCount(packet);
        if (size <= 0) {
            bytes = null;
        } else {
            bytes = new byte[size];
            packet.input().read(bytes);
        }
        return bytes;
    }

    /**
     * Rejects a count larger than the remaining bytes; for example, 40 with 30 bytes left throws.
     * Negative counts pass through, so callers either test for them or fail when they allocate an
     * array with them.
     */
    private static int readCount(Packet packet) throws IOException {
        int count = packet.input().readInt();
        if (count > packet.input().available()) {
            throw new IOException();
        }
        return count;
    }

    /**
     * Builds four lines, each a label string, a space and its value, in the order the four ints
     * arrive, and shows them together.
     */
    public static void showStats(Packet packet) throws IOException {
        int first = packet.input().readInt();
        int second = packet.input().readInt();
        int third = packet.input().readInt();
        int fourth = packet.input().readInt();

        String[] texts = new String[]{
            new StringBuffer()
            .append(Strings.get(575)).append(" ").append(String.valueOf(first)).toString(),
            new StringBuffer()
            .append(Strings.get(268)).append(" ").append(String.valueOf(second)).toString(),
            new StringBuffer()
            .append(Strings.get(117)).append(" ").append(String.valueOf(third)).toString(),
            new StringBuffer()
            .append(Strings.get(181)).append(" ").append(String.valueOf(fourth)).toString()
        };

        DeviceInfo.showLines(texts);
    }

    /**
     * Only sets state back to 0; the singleton instance is kept.
     */
    public static void cinitclone() {
        state = 0;
    }

    /**
     * Unlike cinitclone, this also drops the singleton, so the next getInstance builds a new
     * handler, with a new ServerActions and no delegate.
     */
    public static void clears() {
        instance = null;
        state = 0;
    }
}
