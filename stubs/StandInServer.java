// Stand-in for the game server, for running and testing the app.chat client on this machine; NOT a game server.
// It frames packets as the client does, answers what each request implies, serves the HTTP texts, and pushes typed stdin lines.
/*
 * Build: javac --release 8 -d target/stubs stubs/StandInServer.java
 * Run:   java -cp target/stubs StandInServer [port] [httpPort]   (or -Dstub.port=.. -Dstub.httpPort=..; defaults 19120, 8080)
 * Client: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<httpPort>, and the game host/port setting pointed at 127.0.0.1:<port>.
 *
 * Frames (both ways): type byte (signed), int length (big-endian), payload.
 *
 * Stdin: one packet per line, sent to every connected client:  TYPE field field ...
 *   b:N byte   s:N short   i:N int   l:N long   z:true|false boolean
 *   u:text  writeUTF; spaces and other bytes as %XX (u:hello%20world, %25 is a '%'); "u:" alone is ""
 *   x:HEX   raw bytes (x:89504e47)
 *   p:N     a 20x20 PNG as int length and bytes, coloured by N (map icons and images: p:1)
 *   e.g.  45 b:0 u:Hello%20there      (type 45 sub 0: an info notice)
 * Lines starting with # are ignored.
 *
 * stdout: "<- TYPE len=N hex" for each received packet, "-> TYPE len=N" for each one sent.
 */

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import javax.imageio.ImageIO;

public class StandInServer {
    static int port, httpPort;
    static final List<Conn> conns = new Vector<Conn>();
    static final Map<String, Integer> ids = new Hashtable<String, Integer>();     // nick -> id, stable per run
    static final List<String[]> friends = new Vector<String[]>();                 // {ownerNick, id, name, text}
    static final List<String[]> mail = new Vector<String[]>();                    // {toNick, sender, title, body}
    static final String[][] BOARDS = {{"1", "Lobby", "0"}, {"2", "Quiet room", "1"}};
    static final int ECHO_ID = 1;
    static final String ECHO = "echo";

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 19120),
              args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stub.httpPort", 8080));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) push(line);
        Thread.sleep(Long.MAX_VALUE); // stdin closed: keep serving
    }

    /** Opens both ports and serves them on daemon threads (tests call this in-process). */
    public static void start(int gamePort, int webPort) throws IOException {
        port = gamePort;
        httpPort = webPort;
        ids.put(ECHO, ECHO_ID);
        final ServerSocket game = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        final ServerSocket http = new ServerSocket(httpPort, 10, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in server: game 127.0.0.1:" + port + ", http 127.0.0.1:" + httpPort);
        daemon(new Runnable() { public void run() { accept(game, false); } });
        daemon(new Runnable() { public void run() { accept(http, true); } });
    }

    /** Sends one typed line ("TYPE field ...") to every connected client. */
    public static void push(String line) {
        line = line.trim();
        if (line.length() == 0 || line.startsWith("#")) return;
        try {
            String[] f = line.split("\\s+");
            W w = new W();
            for (int k = 1; k < f.length; k++) w.field(f[k]);
            synchronized (conns) { for (Conn c : conns) c.send(Integer.parseInt(f[0]), w); }
            if (conns.isEmpty()) System.out.println("(no client connected)");
        } catch (Exception e) {
            System.out.println("bad line: " + e);
        }
    }

    static void daemon(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); t.start(); }

    static void accept(ServerSocket ss, final boolean isHttp) {
        while (true) {
            try {
                final Socket s = ss.accept();
                daemon(new Runnable() { public void run() { if (isHttp) http(s); else new Conn(s).run(); } });
            } catch (IOException e) { System.out.println("accept: " + e); }
        }
    }

    // ---------------------------------------------------------------- HTTP (proxy-form requests)
    static void http(Socket s) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            String req = r.readLine();
            for (String h; (h = r.readLine()) != null && h.length() > 0; ) { }
            String path = req == null ? "" : req.split(" ")[1];
            if (path.startsWith("http://")) path = path.substring(path.indexOf('/', 7) < 0 ? path.length() : path.indexOf('/', 7));
            System.out.println("<- HTTP " + req);
            String type = "text/plain; charset=utf-8";
            byte[] body;
            int code = 200;
            if (path.endsWith("serverlist.txt")) body = ("Stand-in|127.0.0.1:" + port + ";Stand-in 2|127.0.0.1:" + port).getBytes("UTF-8");
            else if (path.endsWith("help.txt")) body = "Help (stand-in server): pick a server, log in with any name and password.".getBytes("UTF-8");
            else if (path.contains("legal")) body = "Legal notice (stand-in server): test text only.".getBytes("UTF-8");
            else if (path.matches(".*\\.(png|jpg|gif)$")) { body = png(path.hashCode()); type = "image/png"; }
            else { body = "not found".getBytes("UTF-8"); code = 404; }
            OutputStream o = s.getOutputStream();
            o.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            o.write(body);
            o.flush();
            s.close();
        } catch (Exception e) { System.out.println("http: " + e); }
    }

    /** A small 20x20 PNG (height a multiple of 10, as the client's slot images need), colored by seed. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (seed & 0xbfbfbf)));
        g.fillRect(0, 0, 20, 20);
        g.setColor(Color.WHITE);
        g.drawRect(0, 0, 19, 19);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    // ---------------------------------------------------------------- payload writer
    static class W extends DataOutputStream {
        W() { super(new ByteArrayOutputStream()); }
        byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
        W b(int v) throws IOException { writeByte(v); return this; }
        W i(int v) throws IOException { writeInt(v); return this; }
        W l(long v) throws IOException { writeLong(v); return this; }
        W z(boolean v) throws IOException { writeBoolean(v); return this; }
        W u(String v) throws IOException { writeUTF(v); return this; }
        W x(byte[] v) throws IOException { write(v); return this; }
        W img(int seed) throws IOException { byte[] p = png(seed); return i(p.length).x(p); }

        void field(String f) throws IOException {
            String v = f.substring(2);
            switch (f.charAt(0)) {
                case 'b': b(Integer.parseInt(v)); break;
                case 's': writeShort(Integer.parseInt(v)); break;
                case 'i': i(Integer.parseInt(v)); break;
                case 'l': l(Long.parseLong(v)); break;
                case 'z': z(Boolean.parseBoolean(v)); break;
                case 'u': u(URLDecoder.decode(v.replace("+", "%2B"), "UTF-8")); break;
                case 'p': img(Integer.parseInt(v)); break;
                case 'x': for (int k = 0; k + 1 < v.length(); k += 2) b(Integer.parseInt(v.substring(k, k + 2), 16)); break;
                default: throw new IOException("unknown field " + f);
            }
        }
    }

    static String hex(byte[] p) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < p.length && k < 32; k++) sb.append(String.format("%02x", p[k] & 0xff));
        return p.length > 32 ? sb + ".." : sb.toString();
    }

    // ---------------------------------------------------------------- one client connection
    static class Conn implements Runnable {
        final Socket sock;
        DataOutputStream out;
        String nick;
        int id = -1;
        int boardId = -1, table = -1;   // the chat room: the (x, y) the client sends back in type 49
        boolean roomsOffered;           // a room list (type 6) was offered: 40 sub 4 picks one of its rooms
        boolean boardMode;              // board mode (18): the board list (40 sub 1) was asked for since the last ping

        Conn(Socket s) { sock = s; }

        synchronized void send(int type, W w) {
            byte[] p = w.bytes();
            try {
                out.writeByte(type);
                out.writeInt(p.length);
                out.write(p);
                out.flush();
                System.out.println("-> " + (byte) type + " len=" + p.length + (nick != null ? " to " + nick : ""));
            } catch (IOException e) { System.out.println("send failed: " + e); }
        }

        public void run() {
            conns.add(this);
            System.out.println("client connected " + sock.getRemoteSocketAddress());
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
                while (true) {
                    byte type = in.readByte();
                    byte[] p = new byte[in.readInt()];
                    in.readFully(p);
                    System.out.println("<- " + type + " len=" + p.length + " " + hex(p));
                    try {
                        answer(type, new DataInputStream(new ByteArrayInputStream(p)), p);
                    } catch (Exception e) { System.out.println("   (not answered: " + e + ")"); }
                }
            } catch (IOException e) {
                System.out.println("client gone" + (nick != null ? ": " + nick : ""));
            } finally {
                leaveRoom();
                conns.remove(this);
                try { sock.close(); } catch (IOException e) { }
            }
        }

        /** Reads one request the way GameNet/ChatScreen/ImageAssets wrote it; replies in the layout MessageHandler or the mode's handler reads. */
        void answer(int type, DataInputStream r, byte[] p) throws IOException {
            switch (type) {
                case -36: send(-36, new W().b(1)); break; // client info -> 1 (accepted): runs GameNet.callback, set on a reconnect
                case 1: { // login: nick, pass, ..., device strings -> type 3: id, nick, token
                    nick = r.readUTF();
                    id = idOf(nick);
                    send(3, new W().i(id).u(nick).u("token-" + id));
                    break;
                }
                case 33: send(33, new W().z(true)); break; // token check: connection is good
                case 35: nick = r.readUTF(); id = idOf(nick); send(33, new W().z(true)); break; // sign-in with the token after a move (type 32): connection is good
                case 64: // logout: the reader of 64 is the server list (count; name, host, port, int, int)
                    nick = null; id = -1;
                    send(64, new W().i(1).u("Stand-in").u("127.0.0.1").i(port).i(0).i(0));
                    break;
                case 6: { // ping (entering modes 1, 3, 5; a grid's exit): the rooms, type 6 (id, rank, scale, colour)...
                    W w = new W();
                    for (int k = 1; k <= 3; k++) w.i(k).i(conns.size()).i(4).i(0x336699 * k);
                    roomsOffered = true;
                    boardMode = false;
                    send(6, w);
                    break;
                }
                case 7: tables(r.readInt()); break; // board id (refresh, leave, delete) -> its tables
                case 71: r.readByte(); tables(r.readByte()); break; // join a board: kind, id, name -> its tables
                case 40: {
                    int sub = r.readByte();
                    boolean picked = roomsOffered;                               // only the next 40 may pick an offered room
                    roomsOffered = false;
                    if (sub == 1) { boardMode = true; sendBoards(); }            // mode 18 start: the board list
                    if (sub == 4 && picked) { int room = r.readInt();             // a room picked: its roster (group, table, ready, moves, records)
                        send(40, new W().b(8).i(room).i(1).i(-1).i(0).i(id).u(nick).l(100).i(0).i(1).z(false).i(ECHO_ID).u(ECHO).l(100).i(0).i(1).z(false));
                    } else if (sub == 4) tables(r.readInt());                    // create at a board: its tables again
                    if (sub == 8 || sub == 9) {
                        int g = r.readInt(), t = r.readInt();
                        if (boardMode) join(g, t);                               // mode 18: board id, table, text -> 49 sub 3
                        else if (sub == 9) send(40, new W().b(9).i(g).i(t).i(id).u(r.readUTF())); // a line (modes 1, 3, 5): the sayer's label
                    }
                    if (sub == 21) { int g = r.readInt(), t = r.readInt(); byte kind = r.readByte(), value = r.readByte(); // a move: the mover's seat
                        send(40, new W().b(21).i(g).i(t).i(id).b(kind).b(value).i(value).i((int) (System.currentTimeMillis() / 1000))); }
                    if (sub == 24) { int g = r.readInt(), t = r.readInt(); send(40, new W().b(24).i(g).i(t)); } // new round: the table reset
                    if (sub == 19) { int g = r.readInt(), t = r.readInt(); send(40, new W().b(19).i(g).i(t).i(r.readInt())); } // ready at a team farm or table: marked ready
                    break;
                }
                case 49: chat(r.readByte(), r); break;
                case 19: { // send message: to nick, text
                    String to = r.readUTF(), text = r.readUTF();
                    mail.add(new String[]{to, nick, "Message", text});
                    send(45, new W().b(0).u("Sent to " + to));
                    entry(to, id, nick, text, 2); // the addressee's type 20: a message it can answer
                    break;
                }
                case 20: { // reply to a message: id, text
                    int to = r.readInt();
                    String text = r.readUTF();
                    mail.add(new String[]{nickOf(to), nick, "Reply", text});
                    send(45, new W().b(0).u("Reply sent"));
                    entry(nickOf(to), id, nick, text, 2);
                    break;
                }
                case 44: { // messages -> type 44: (kind 1, sender, title, body)...
                    W w = new W().b(1).u("server").u("Welcome").u("Hello " + nick + ", this is the stand-in server.");
                    for (String[] m : mail) if (m[0].equals(nick)) w.b(1).u(m[1]).u(m[2]).u(m[3]);
                    send(44, w);
                    break;
                }
                case 121: friendRequest(r.readByte(), r); break;
                case 93: profile(r.readByte(), r.readByte(), r); break;
                case 46: case 53: case 55: shop(type, r.readByte(), r); break;
                case 41: case 54: // item list request -> sub 1: kind; (name, id, price, text, level, count, int, type, equipped, icon)...
                    if (r.readByte() == 1) {
                        int kind = r.available() > 0 ? r.readByte() : 0;
                        W w = new W().b(1).b(kind);
                        for (int k = 1; k <= 3; k++) w.u("Item " + k).i(k).i(10 * k).u("A stand-in item").i(1).i(k).i(0).b(0).z(k == 1).i(k);
                        send(type, w);
                    }
                    break;
                case 96: { // image requests: the request's header echoed, then (length, PNG), read by MessageHandler.handleImage
                    W w = new W().x(p);
                    if (p.length >= 2 && p[0] == 12 && p[1] == 7) w.b(0).i(0).i(0).i(0); // slot image: kind, three ints
                    send(96, w.img(Arrays.hashCode(p)));
                    break;
                }
                case 27: { // map move: id, kind, target, count, path (x, y pairs): the same layout back; a room action is no move
                    int room = r.readInt(), action = r.readByte(), uid = r.readInt(), n = r.readInt();
                    if (n >= 2 && n % 2 == 0) send(27, new W().x(p));
                    else if (action == 93) send(40, new W().b(5).b(0).i(room).u(nickOf(uid)).u("player " + uid + " in room " + room).b(1)); // Info on a member: a notice (PacketHandler2 5/0) as a dialog
                    break;
                }
                default: break; // the rest: no answer implied
            }
        }

        // ---- board mode (PacketHandler3, mode 18), all as type 49 with a leading sub byte
        void sendBoards() throws IOException {
            W w = new W().b(1);
            for (String[] b : BOARDS) {
                int n = 0;
                synchronized (conns) { for (Conn c : conns) if (c.boardId == Integer.parseInt(b[0])) n++; }
                w.i(Integer.parseInt(b[0])).u(b[1]).i(Integer.parseInt(b[2])).i(n).i(20);
            }
            send(49, w);
        }

        /** 49 sub 2: the board's tables (count = table number, total = players at it, dirty = needs a text); outside board mode (mode 3's room) a type-7 page (the same and a width). */
        void tables(int board) throws IOException {
            W w = boardMode ? new W().b(2) : new W();
            for (int t = 1; t <= 3; t++) { w.i(t).i(inRoom(board, t).size()).z(false); if (!boardMode) w.i(0); }
            send(boardMode ? 49 : 7, w);
        }

        List<Conn> inRoom(int board, int t) {
            List<Conn> l = new ArrayList<Conn>();
            synchronized (conns) { for (Conn c : conns) if (c.boardId == board && c.table == t) l.add(c); }
            return l;
        }

        /** 49 sub 3: board id, table (the client's y), board kind, host id, then players (id, name, rating, status, info); the echo player last. */
        void join(int board, int t) throws IOException {
            leaveRoom();
            boardId = board; table = t;
            List<Conn> room = inRoom(board, t);
            int kind = 0;
            for (String[] b : BOARDS) if (Integer.parseInt(b[0]) == board) kind = Integer.parseInt(b[2]);
            W w = new W().b(3).i(board).i(t).b(kind).i(room.get(0).id);
            for (Conn c : room) w.i(c.id).u(c.nick).i(100).b(0).u("");
            w.i(ECHO_ID).u(ECHO).i(0).b(0).u("repeats what you say");
            send(49, w);
            for (Conn c : room) if (c != this) c.send(49, new W().b(12).i(id).u(nick).i(100).b(0).u(""));
        }

        void leaveRoom() {
            if (boardId < 0) return;
            List<Conn> room = inRoom(boardId, table);
            room.remove(this);
            boardId = table = -1;
            try {
                for (Conn c : room) c.send(49, new W().b(4).i(id).i(room.get(0).id));
            } catch (IOException e) { }
        }

        void chat(int sub, DataInputStream r) throws IOException {
            if (sub == 4) { leaveRoom(); return; }                  // leave: x, y
            if (sub == 11) {                                         // picture: x, y, length, bytes -> 49 sub 11 (length, bytes) back
                r.readInt(); r.readInt();
                byte[] b = new byte[r.readInt()];
                r.readFully(b);
                send(49, new W().b(11).i(b.length).x(b));
                return;
            }
            if (sub != 5) return;
            int x = r.readInt(), y = r.readInt();                    // chat line: x, y, text -> 49 sub 5: id, name, text, note
            String text = r.readUTF();
            for (Conn c : inRoom(x, y)) if (c != this) c.send(49, new W().b(5).i(id).u(nick).u(text).u(""));
            send(49, new W().b(5).i(ECHO_ID).u(ECHO).u(text).u("")); // the sender already shows its own line
        }

        // ---- friends: type 20 (count, then id, name, text, kind) to the addressee; kind 2 a message, 5 a friend offer.
        // The echo user sends what it gets back to the sender.
        void entry(String to, int from, String name, String text, int kind) throws IOException {
            W w = new W().b(1).i(from).u(name).u(text).b(kind);
            if (to.equals(ECHO)) {
                if (kind == 5) friends.add(new String[]{ECHO, "" + from, name, text});
                send(20, new W().b(1).i(ECHO_ID).u(ECHO).u(text).b(kind));
                return;
            }
            synchronized (conns) { for (Conn c : conns) if (to.equals(c.nick)) c.send(20, w); }
        }

        void friendRequest(int sub, DataInputStream r) throws IOException {
            String[] f = null;
            if (sub == 6) { int fid = r.readInt(); f = new String[]{nick, "" + fid, nickOf(fid), r.readUTF()}; } // add by id, text
            if (sub == 9) { String name = r.readUTF(); f = new String[]{nick, "" + idOf(name), name, r.readUTF()}; } // add by name, text
            if (sub == 17) { int fid = r.readInt(); if (r.readBoolean()) f = new String[]{nick, "" + fid, nickOf(fid), ""}; } // accept/reject
            if (f != null) friends.add(f);
            if ((sub == 6 || sub == 9) && !hasFriend(f[2], id)) entry(f[2], id, nick, f[3], 5); // the added user is offered it back
            if (sub == 6 || sub == 9) send(121, new W().b(sub).z(true).u(""));
            if (sub == 5 || sub == 7 || sub == 8) send(121, new W().b(sub).z(true).u("Done"));
            if (sub == 14) { // friend list as user entries: (id, name, text, level, int, int)
                W w = new W().b(14).z(true);
                for (String[] g : friends) if (g[0].equals(nick)) w.i(Integer.parseInt(g[1])).u(g[2]).u(g[3]).i(1).i(0).i(0);
                send(121, w);
            }
        }

        static boolean hasFriend(String owner, int uid) { for (String[] g : friends) if (g[0].equals(owner) && g[1].equals("" + uid)) return true; return false; }
        static String nickOf(int uid) { for (Map.Entry<String, Integer> e : ids.entrySet()) if (e.getValue() == uid) return e.getKey(); return "user" + uid; }
        static synchronized int idOf(String name) { if (!ids.containsKey(name)) ids.put(name, 1000 + ids.size()); return ids.get(name); }

        // ---- profiles and user lists: type 93 kind, sub
        void profile(int kind, int sub, DataInputStream r) throws IOException {
            W w = new W().b(kind).b(sub);
            if (kind == 2 && sub == 6) { // profile card by id: 1, rank, id, motto, city, avatar, posts, friends, visits, points, coins, extra, tag pair
                int uid = r.readInt();
                w.b(1).i(1).i(uid).u("Stand-in motto of " + nickOf(uid)).u("Localhost").u("").i(0).i(0).i(0).i(0).i(0).u("").u("").u("");
            } else if (kind == 2 && sub == 2) { // full profile by name: 1, rank, id, name, motto, signature, gender, year, phone, email, site, note, level -1
                String name = r.readUTF();
                w.b(1).i(1).i(idOf(name)).u(name).u("Stand-in motto").u("Signature of " + name).b(0).writeShort(1990);
                w.u("").u(name + "@example.org").u("").u("").i(-1);
            } else if (kind == 2 && sub == 3) w.b(1).u("Profile saved");            // save profile -> notice
            else if (kind == 2 && sub == 8) w.b(1).u(r.readUTF());                     // status text -> motd / city
            else if (kind == 3 && sub == 1) {                                          // a user's list: id, query, page, 1, entries
                int uid = r.readInt(), page = r.readInt();
                w.i(uid).u("").b(page).b(1);
                for (String n : ids.keySet()) w.i(ids.get(n)).u(n).i(1).u("").i(1).i(0).u("").u("").i(0).i(0).i(0).z(true);
            } else if (kind == 3 && sub == 3) {                                        // 1, int, (group, id, name, level, group name, online)...
                w.b(1).i(0);
                for (String n : ids.keySet()) w.i(0).i(ids.get(n)).u(n).i(1).u("").z(true);
            } else if (kind == 3 && sub == 4) {                                        // 1, page, (index, text, id, name, level, group, online)...
                r.readInt();
                w.b(1).i(r.readInt());
                int k = 0;
                for (String n : ids.keySet()) w.i(k++).u("").i(ids.get(n)).u(n).i(1).u("").z(true);
            } else if (kind == 3 && sub >= 5 && sub <= 10) w.b(1);                      // changes: done
            else return;
            send(93, w);
        }

        // ---- shops: types 46, 53, 55 (MessageHandler.handleShop)
        void shop(int type, int sub, DataInputStream r) throws IOException {
            if (sub == 1) { // list: filter, page, limit -> 1, filter, limit, total, items
                int filter = r.readByte(), page = r.readByte();
                int limit = r.readByte();
                W w = new W().b(1).b(filter).b(limit).i(page * limit + 3);
                for (int k = 1; k <= 3; k++) {
                    w.u("Shop item " + filter + "-" + k).i(filter * 100 + k).i(10 * k).u("Made from request filter " + filter);
                    if (type != 53) w.i(1).i(k).i(0);
                    w.b(filter).i(k).i(k).i(0).i(0).i(0).i(k).b(0).b(0); // type, icon, three stats, int, amount, marker, quality
                }
                send(type, w);
            } else if (sub == 4) { // buy (ShopScreen): filter, 1, name, id, count -> sub 2: 0 and the text to show
                r.readByte(); r.readByte();
                String name = r.readUTF();
                r.readInt();
                send(type, new W().b(2).b(0).u("Bought " + r.readInt() + " x " + name));
            } else if (sub == 3) send(type, new W().b(3).z(true).i(0).b(0).l(10));                  // use: turn, code, bonus
        }
    }
}
