/*
 * Builds client requests and sends them over one shared socket session, and holds the connection
 * settings those requests use. Each send method creates a Packet with a type code, writes its
 * fields in a fixed order and passes it to the static session; most then call cleanup on the
 * packet. The session is created by connect and nulled by disconnect, and nearly every sender
 * reads it without checking, so connect must have run first. A static initializer registers the
 * class and fills the defaults through initDefaults, while clears nulls them again. HTTP helpers
 * either run on their own threads or read a plain-text body on the caller's thread, and report
 * through Callback objects.
 */
package app.chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

public final class GameNet
{

    /**
     * The single live socket client. connect replaces it, disconnect nulls it, and every send
     * method writes to whatever it holds at the moment of the call.
     */
    public static SocketClient session;
    public static String token;
    public static boolean connected;
    public static Callback callback;
    public static int defaultPort;
    public static String defaultHost;
    /**
     * host and port name the server for the next connect. isConnected compares them with the
     * session's own host and port, so changing either one makes the current session count as
     * disconnected.
     */
    public static String host;
    public static int port;
    private static byte flags;
    public static byte clientType;
    public static String serverListUrl;
    public static String helpUrl;
    public static String legalUrl;
    /**
     * Rebuilt by parseServerList. Each element is a ChatMessage that carries an entry's name, host
     * and port.
     */
    public static Vector serverList;

    /**
     * Registers the class with Static and then fills the defaults, so host, port and serverList
     * are set before any other static member is used.
     */
    static 
    {
        Static.regClass(49);
        initDefaults();
    }

    public GameNet()
    {
    }

    public static boolean isConnected()
    {
        // True only when all four checks pass: a session exists, it reports connected, and it
        // points at the current host and port. For example, a session open on port 5000 while port
        // has been set to 5001 yields false even though that socket is still up.
        return session != null && session.connected && host.equals(session.host) && GameNet.port == session.port;
    }

    public static void sendText(String s)
    {
        Packet packet1 = new Packet(9);
        packet1.write(s);
        session.send(packet1);
    }

    public static void connect()
    {
        // Closing any earlier session first means at most one session is held at a time.
        disconnect();
        session = new SocketClient();
        // The handler is attached before the connect thread starts, so messages that arrive as
        // soon as the socket opens have somewhere to go.
        session.handler = MessageHandler.getInstance();
        (new Thread(new ConnectTask(session, host, port))).start();
    }

    public static void disconnect()
    {
        // Does nothing when no session exists, so repeated calls are harmless.
        if(session != null)
        {
            session.disconnect();
            session.handler = null;
            session = null;
        }
    }

    /**
     * Field order is a leading 0, the client type as an int, the client version, a platform
     * description, the screen width and height, and the language code "vi".
     */
    public static void sendClientInfo()
    {
        Packet packet1 = new Packet(-36, true);
        packet1.write(0);
        packet1.writeInt(clientType);
        packet1.write(DeviceInfo.getClientVersion());
        // Four system properties are joined with ';'. An absent property appends the text "null",
        // because StringBuffer.append does that for a null String.
        packet1.write((new StringBuffer()).append(System.getProperty("microedition.platform")).append(";").append(System.getProperty("microedition.configuration")).append(";").append(System.getProperty("microedition.profiles")).append(";").append(System.getProperty("microedition.hostname")).toString());
        packet1.writeInt(Navigator.width);
        packet1.writeInt(Navigator.height);
        packet1.write("vi");
        session.send(packet1);
    }

    /**
     * Writes the three caller strings first, then four device values from DeviceInfo in a fixed
     * order: id, SIM, carrier, model.
     */
    public static void sendLogin(String s, String s1, String s2)
    {
        Packet packet1 = new Packet(1, true);
        packet1.write(s);
        packet1.write(s1);
        packet1.write(s2);
        String s3 = DeviceInfo.getDeviceId();
        String s4 = DeviceInfo.getSimInfo();
        String s5 = DeviceInfo.getCarrierInfo();
        String s6 = DeviceInfo.getDeviceModel();
        packet1.write(s3);
        packet1.write(s4);
        packet1.write(s5);
        packet1.write(s6);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendAuth(String s, String s1)
    {
        Packet packet1 = new Packet(35, true);
        packet1.write(s);
        packet1.write(s1);
        session.send(packet1);
        packet1.cleanup();
    }

    /**
     * Runs HttpTask on a new thread and returns immediately, so both callbacks are invoked on that
     * worker thread rather than the caller's.
     */
    public static void startHttpTask(String url, String token, Callback callback1, Callback callback2)
    {
        Thread thread = new Thread(new HttpTask(token, url, callback1, callback2));
        thread.start();
    }

    public static void sendSmsRequest(String s, String s1)
    {
        Packet packet1 = new Packet(57);
        packet1.write(s);
        packet1.write(s1);
        session.send(packet1);
    }

    public static void sendStatusOn(int i)
    {
        Packet packet1 = new Packet(73);
        packet1.write(1);
        session.send(packet1);
    }

    public static void sendStatus(int i)
    {
        Packet packet1 = new Packet(72);
        packet1.write(i);
        session.send(packet1);
    }

    /**
     * Runs synchronously and blocks the calling thread for the whole request. onText receives the
     * body on HTTP 200. onFail receives null on any other status, on an IOException, or when
     * onText is null.
     */
    public static void fetchText(String url, Callback onText, Callback onFail)
    {
        HttpConnection httpconnection = null;
        InputStream inputstream = null;
        try
        {
            httpconnection = (HttpConnection)Connector.open(url);
            httpconnection.setRequestMethod("GET");
            httpconnection.setRequestProperty("Content-Type", "text/plain");
            httpconnection.setRequestProperty("Connection", "close");
            if(httpconnection.getResponseCode() == HttpConnection.HTTP_OK)
            {
                inputstream = httpconnection.openInputStream();
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                // -1 when no length is given (a chunked answer): the body is read to its end
                long remaining = httpconnection.getLength();
                while(remaining != 0L)
                {
                    // Reads at most one buffer at a time and never more than the declared length
                    // remains. For a length of 2500 it reads 1024, then 1024, then 452, at which
                    // point remaining reaches 0 and the loop stops.
                    int chunk = remaining > 0L && remaining < buffer.length ? (int)remaining : buffer.length;
                    int n = inputstream.read(buffer, 0, chunk);
                    // When the length is -1, subtracting the bytes read only makes remaining more
                    // negative and it never reaches 0. The loop then ends only here, when the
                    // stream reports its end.
                    if(n == -1)
                    {
                        break;
                    }
                    bytearrayoutputstream.write(buffer, 0, n);
                    remaining -= n;
                }
                // The body is always decoded as UTF-8, whatever charset the server declares.
                String text = new String(bytearrayoutputstream.toByteArray(), "UTF-8");
                if(onText != null)
                {
                    onText.invoke(text);
                    // The return in the try still runs the finally block, so the stream and
                    // connection are closed on success as well.
                    return;
                }
            }
        }
        catch(IOException ioexception)
        {
        }
        finally
        {
            // Errors while closing are swallowed, so they cannot stop the onFail call that
            // follows.
            try
            {
                if(inputstream != null)
                {
                    inputstream.close();
                }
                if(httpconnection != null)
                {
                    httpconnection.close();
                }
            }
            catch(IOException ioexception1) { }
        }
        // Reached after a failure, or when onText is null, so onFail must be non-null on these
        // paths.
        onFail.invoke(null);
    }

    public static void sendRequestId(int i)
    {
    	Packet packet = new Packet(61);
        packet.writeInt(i);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendIntArray(int i, int i1[])
    {
        // Only the values are written. The array length is not sent, and an empty array produces a
        // packet with just its type.
        Packet packet = new Packet(i);
        for (int j = 0; j < i1.length; j++)
            packet.writeInt(i1[j]);

        session.send(packet);
        packet.cleanup();
    }

    public static void sendByteArray(int i, byte abyte0[])
    {
        // Each byte is written one at a time with no count in front of them.
        Packet packet = new Packet(i);
        for (int j = 0; j < abyte0.length; j++)
            packet.write(abyte0[j]);

        session.send(packet);
        packet.cleanup();
    }

    public static void sendTaggedValue(int i, byte packet, int i1)
    {
        Packet packet1 = new Packet(98);
        packet1.write(5);
        packet1.writeInt(i1);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendIntPair(int i, int packet, int i1)
    {
        Packet packet1 = new Packet(i);
        packet1.writeInt(packet);
        packet1.writeInt(i1);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendStringList(int i, int packet, int i1, String as[])
    {
        // Writes the value packet, then i1 as an int, then the string count followed by the
        // strings in array order. An empty array sends a count of 0.
        Packet packet1 = new Packet(i);
        packet1.write(packet);
        packet1.writeInt(i1);
        int j = as.length;
        packet1.writeInt(j);
        for(int k = 0; k < j; k++)
        {
            packet1.write(as[k]);
        }

        session.send(packet1);
        packet1.cleanup();
    }

    public static void requestIcon(int iconId)
    {
        Packet packet = new Packet(96);
        // Any exception while writing is swallowed, and the packet is still sent with whatever
        // fields it managed to hold.
        try
        {
            packet.write(12);
            packet.write(4);
            packet.writeInt(iconId);
        }
        catch(Exception exception) { }
        session.send(packet);
        packet.cleanup();
    }

    public static void requestImage(String code, byte format)
    {
        Packet packet = new Packet(96);
        packet.write(0);
        packet.write(format);
        packet.write(code);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendStringInt(String text, int value)
    {
        // value is narrowed to a byte, so only its low 8 bits reach the packet; 300 is sent as 44.
        Packet packet = new Packet(21);
        packet.write(text);
        packet.write((byte) value);
        session.send(packet);
        packet.cleanup();
    }
    
    /**
     * Sends a packet that carries only its type code. sendPing, requestMessages and sendLogout all
     * use it.
     */
    private static void sendEmpty(int packetType)
    {
    	Packet packet = new Packet(packetType);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendAction(int i)
    {
        Packet packet = new Packet(40);
        packet.write(4);
        packet.writeInt(i);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendActionWithFlag(int i, int j, byte flag)
    {
        Packet packet = new Packet(40);
        packet.write(20);
        packet.writeInt(i);
        packet.writeInt(j);
        // The flag is appended only when it is zero or more. sendPair passes -1 so the packet ends
        // after the two ints.
        if(flag >= 0)
        {
            packet.write(flag);
        }
        session.send(packet);
        packet.cleanup();
    }

    public static void sendPair(int i, int j)
    {
        sendActionWithFlag(i, j, (byte)-1);
    }

    public static void sendListRequest(int i, int j)
    {
        // A negative start is clamped rather than rejected, so -3 is sent as 0.
        if(j < 0)
        {
            j = 0;
        }
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(1);
        packet.writeInt(i);
        packet.writeInt(j);
        session.send(packet);
        packet.cleanup();
    }
    
    public static void requestUserList(int j)
    {
        // Prints to the console on every call.
        System.out.println("Get User list like.........");
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(3);
        packet.writeInt(j);
        session.send(packet);
        packet.cleanup();
    }
 
    public static void sendPageRequest(int i, int j)
    {
        if(j < 0)
        {
            j = 0;
        }
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(4);
        packet.writeInt(i);
        packet.writeInt(j);
        session.send(packet);
        packet.cleanup();
    }

    public static void requestStream(String s)
    {
        sendStreamRequest(DeviceInfo.board.id, s, true);
    }

    public static void sendStreamRequest(int i, String s, boolean flag)
    {
        // Writes the id, the caller's text, an empty string and the literal "stream", in that
        // order.
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(5);
        packet.writeInt(i);
        packet.write(s);
        packet.write("");
        packet.write("stream");
        session.send(packet);
        packet.cleanup();
        // With flag set, a second packet follows straight after: a list request for the same id
        // starting at 0. The stream request therefore always goes out first.
        if(flag)
        {
            sendListRequest(i, 0);
        }
    }

    public static void sendStreamUpdate(int i, int j)
    {
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(6);
        packet.writeInt(i);
        packet.writeInt(j);
        session.send(packet);
        packet.cleanup();
        // Always followed by a list request for the same id starting at 0.
        sendListRequest(i, 0);
    }

    public static void sendNamedRequest(int j, int i, String s)
    {
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(7);
        packet.writeInt(j);
        packet.writeInt(i);
        packet.write(s);
        session.send(packet);
        packet.cleanup();
        // The follow-up page request uses i, the second argument, not j.
        sendPageRequest(i, 0);
    }

    public static void sendRequestEight(int i)
    {
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(8);
        packet.writeInt(i);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendRoomRequest(int i, int j)
    {
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(9);
        packet.writeInt(i);
        packet.writeInt(j);
        session.send(packet);
        packet.cleanup();
        // The follow-up list request ignores both arguments and uses Category.currentId.
        sendListRequest(Category.currentId, 0);
    }

    public static void sendTripleRequest(int i, int j, int k)
    {
        Packet packet = new Packet(93);
        packet.write(3);
        packet.write(10);
        packet.writeInt(i);
        packet.writeInt(j);
        packet.writeInt(k);
        session.send(packet);
        packet.cleanup();
        // The follow-up page request is built from j, the middle argument.
        sendPageRequest(j, 0);
    }

    public static void requestProfile(String name)
    {
        Packet packet = new Packet(93);
        packet.write(2);
        packet.write(2);
        packet.write(name);
        session.send(packet);
        packet.cleanup();
    }

    public static void requestProfileCard(int userId)
    {
        Packet packet = new Packet(93);
        packet.write(2);
        packet.write(6);
        packet.writeInt(userId);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendStringPair(String s, String s1)
    {
        Packet packet = new Packet(93);
        packet.write(2);
        packet.write(7);
        packet.write(s);
        packet.write(s1);
        session.send(packet);
        packet.cleanup();
    }

    /**
     * Fields are written in the order name, gender, birthYear (as a short), phone, email, website,
     * level (as an int) and signature. The reader of this packet relies on that order.
     */
    public static void saveProfile(UserProfile profile)
    {
        Packet packet = new Packet(93);
        packet.write(2);
        packet.write(3);
        packet.write(profile.name);
        packet.write(profile.gender);
        packet.writeShort(profile.birthYear);
        packet.write(profile.phone);
        packet.write(profile.email);
        packet.write(profile.website);
        packet.writeInt(profile.level);
        packet.write(profile.signature);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendRangeRequest(int i, int j)
    {
        // A negative j drops the whole request and nothing is sent, whereas sendListRequest clamps
        // it to 0.
        if(j < 0)
        {
            return;
        }
        Packet packet = new Packet(121);
        packet.write(12);
        packet.writeInt(i);
        packet.writeInt(j);
        session.send(packet);
        packet.cleanup();
    }

    public static void addFriend(int userId, String text)
    {
        Packet packet = new Packet(121);
        packet.write(6);
        packet.writeInt(userId);
        packet.write(text);
        session.send(packet);
        packet.cleanup();
    }

    public static void addFriendByName(String name, String text)
    {
        Packet packet = new Packet(121);
        packet.write(9);
        packet.write(name);
        packet.write(text);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendIdRequest(int i)
    {
        Packet packet = new Packet(121);
        packet.write(5);
        packet.writeInt(i);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendCloseRequest(int i)
    {
        Packet packet = new Packet(121);
        packet.write(7);
        packet.writeInt(i);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendOptionRequest(int i)
    {
        Packet packet = new Packet(121);
        packet.write(8);
        packet.writeInt(i);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendNegativeRequest(int i)
    {
        // A negative id is dropped silently and nothing is sent.
        if(i < 0)
        {
            return;
        }
        Packet packet = new Packet(121);
        packet.write(2);
        packet.writeInt(i);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendAbortRequest(int i)
    {
        // A negative id is dropped silently and nothing is sent.
        if(i < 0)
        {
            return;
        }
        Packet packet = new Packet(121);
        packet.write(3);
        packet.writeInt(i);
        session.send(packet);
        packet.cleanup();
    }

    public static void requestFriendList()
    {
        Packet packet = new Packet(121);
        packet.write(14);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendNamedText(String s)
    {
        Packet packet = new Packet(121);
        packet.write(15);
        packet.write(s);
        session.send(packet);
        packet.cleanup();
    }

    /**
     * The fields are written as id, action, userId, a count and then the values, so the first
     * parameter goes out third. With no session the method returns before building the packet.
     */
    public static void sendIdList(int userId, int id, byte action, int values[])
    {
        if(session == null)
        {
            return;
        }
        Packet packet1 = new Packet(27);
        packet1.writeInt(id);
        packet1.write(action);
        packet1.writeInt(userId);
        packet1.writeInt(values.length);
        for(int k = 0; k < values.length; k++)
        {
            packet1.writeInt(values[k]);
        }

        if(session != null)
        {
            session.send(packet1);
        }
        packet1.cleanup();
    }

    public static void sendTripleValue(int i, int j, int k)
    {
        Packet packet = new Packet(25);
        packet.writeInt(i);
        packet.writeInt(j);
        packet.writeInt(k);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendTokenRequest()
    {
        Packet packet = new Packet(33);
        // Sends whatever token was last stored in the static field, with no check for null.
        packet.write(token);
        session.send(packet);
        packet.cleanup();
    }

    public static void sendPing()
    {
        sendEmpty(6);
    }

    public static void sendCancel()
    {
        Packet packet1 = new Packet(40);
        packet1.write(28);
        session.send(packet1);
    }

    public static void requestTables(int boardId)
    {
        Packet packet1 = new Packet(7);
        packet1.writeInt(boardId);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void joinTable(int boardId, int table, String text)
    {
        Packet packet1 = new Packet(40);
        packet1.write(8);
        packet1.writeInt(boardId);
        packet1.writeInt(table);
        packet1.write(text);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestPair(int j, int i)
    {
        Packet packet1 = new Packet(40);
        packet1.write(15);
        packet1.writeInt(j);
        packet1.writeInt(i);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendFlagRequest(int j, int i, boolean flag)
    {
        Packet packet1 = new Packet(40);
        packet1.write(16);
        packet1.writeInt(j);
        packet1.writeInt(i);
        packet1.write(flag);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendTripleRequestEleven(int j, int i, int k)
    {
        Packet packet1 = new Packet(40);
        packet1.write(11);
        packet1.writeInt(j);
        packet1.writeInt(i);
        packet1.writeInt(k);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendReady(int groupId, int tableId, int userId)
    {
        Packet packet1 = new Packet(40, true);
        packet1.write(19);
        packet1.writeInt(groupId);
        packet1.writeInt(tableId);
        packet1.writeInt(userId);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendIndexedTextEighteen(int j, int i, String s)
    {
        Packet packet1 = new Packet(40, true);
        packet1.write(18);
        packet1.writeInt(j);
        packet1.writeInt(i);
        packet1.write(s);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendTextValue(String s, int i)
    {
        Packet packet1 = new Packet(40, true);
        packet1.write(17);
        packet1.write(s);
        packet1.writeInt(i);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendTableText(int groupId, int tableId, String text)
    {
        Packet packet1 = new Packet(40);
        packet1.write(9);
        packet1.writeInt(groupId);
        packet1.writeInt(tableId);
        packet1.write(text);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestHundredOne(String s)
    {
        Packet packet1 = new Packet(101);
        packet1.write(s);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void replyMessage(int id, String text)
    {
        Packet packet1 = new Packet(20);
        packet1.writeInt(id);
        packet1.write(text);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendMessage(String to, String text)
    {
        Packet packet1 = new Packet(19);
        packet1.write(to);
        packet1.write(text);
        session.send(packet1);
        packet1.cleanup();
    }

    /**
     * Writes a length prefix as an int and then the raw bytes straight through the packet's
     * writer. An IOException there is swallowed and the packet is still sent.
     */
    public static void sendBytes(byte abyte0[])
    {
        Packet packet1 = new Packet(93);
        packet1.write(2);
        packet1.write(4);
        packet1.writeInt(abyte0.length);
        try
        {
            packet1.writer().write(abyte0, 0, abyte0.length);
        }
        catch(IOException ioexception) { }
        session.send(packet1);
        packet1.cleanup();
    }

    public static void requestMessages()
    {
        sendEmpty(44);
    }

    public static void joinBoard(BoardActions board, String name, String s1)
    {
        Packet packet1 = new Packet(71, true);
        packet1.write(board.type);
        packet1.write(board.id);
        packet1.write(name);
        // s1 is left out entirely when it is null, so that packet carries one field fewer.
        if(s1 != null)
        {
            packet1.write(s1);
        }
        session.send(packet1);
    }

    public static void sendFlagRequestOne(int j, boolean flag)
    {
        Packet packet1 = new Packet(j);
        packet1.write(1);
        // The trailing 0 is appended only when flag is true.
        if(flag)
        {
            packet1.write(0);
        }
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestFortyOne()
    {
        Packet packet1 = new Packet(41);
        packet1.write(6);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestFiftyFour(String s)
    {
        Packet packet1 = new Packet(54);
        packet1.write(5);
        packet1.write(s);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void requestShopPage(int type, byte filter, int page, int limit)
    {
        Packet packet1 = new Packet(type);
        packet1.write(1);
        packet1.write(filter);
        packet1.write(page);
        packet1.write(limit);
        session.send(packet1);
        packet1.cleanup();
    }

    /**
     * Sends the element count followed by each element. Every element must be a String, or the
     * cast throws ClassCastException.
     */
    public static void sendStringVector(Vector vector)
    {
        Packet packet1 = new Packet(41);
        packet1.write(2);
        packet1.write(vector.size());
        for(int i = 0; i < vector.size(); i++)
        {
            packet1.write((String)vector.elementAt(i));
        }

        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendSequence(String s, int j, int i)
    {
        Packet packet1 = new Packet(51);
        // The fixed 53 goes first, then i, the string and j. The second and third parameters are
        // written in reverse order.
        packet1.write(53);
        packet1.writeInt(i);
        packet1.write(s);
        packet1.writeInt(j);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void requestItemImage(int group, int imageId)
    {
        Packet packet1 = new Packet(96);
        try
        {
            // Groups 53 and 54 request the image by its id as a decimal string, so 7 is sent as
            // "7". Every other group sends the id as an int under a different sub-code.
            if(group == 53 || group == 54)
            {
                packet1.write(0);
                packet1.write(4);
                packet1.write(String.valueOf(imageId));
            } else
            {
                packet1.write(16);
                packet1.write(1);
                packet1.writeInt(imageId);
            }
        }
        catch(Exception exception) { }
        session.send(packet1);
        packet1.cleanup();
    }

    public static void buyItem(int type, String name, int id, byte filter, int count)
    {
        Packet packet1 = new Packet(type);
        // The order is sub-code, filter, a fixed 1, name, id and count. A write failure is
        // swallowed and the partly built packet is still sent.
        try
        {
            packet1.write(4);
            packet1.write(filter);
            packet1.write(1);
            packet1.write(name);
            packet1.writeInt(id);
            packet1.writeInt(count);
        }
        catch(Exception exception) { }
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendComplexRequestTwo(int j, String s, byte packet, byte byte0)
    {
        Packet packet1 = new Packet(j);
        try
        {
            packet1.write(2);
            packet1.write(byte0);
            packet1.write(1);
            packet1.write(s);
            // The byte named packet is appended last, and only when it is not -1. byte0 is written
            // ahead of the name.
            if(packet != -1)
            {
                packet1.write(packet);
            }
        }
        catch(Exception exception) { }
        session.send(packet1);
        packet1.cleanup();
    }

    public static void logout()
    {
        // Nothing is reset unless isConnected holds. After host or port has changed, or once the
        // socket drops, this call does nothing at all.
        if(isConnected())
        {
            // The session is closed before the screen, resources, category and cell cache are
            // reset and the login state is cleared.
            disconnect();
            new GameController().show(0);
            Resources.release();
            Category.select(Category.defaultId);
            CellCache.reset();
            callback = null;
            GameController.loggedIn = false;
        }
    }

    public static void startLoginTask(Callback callback1, Callback callback2)
    {
        // Runs HttpFetchTask on a new thread, so the callbacks fire on that thread.
        Thread thread = new Thread(new HttpFetchTask(callback1, callback2));
        thread.start();
    }

    public static void parseServerList(String s)
    {
        // Clears earlier entries first, so the list reflects only the latest input. An empty
        // string leaves it empty.
        serverList.removeAllElements();
        if(s.indexOf(";") == -1 && s.length() > 0)
        {
            serverList.addElement(parseServerEntry(s));
        } else
        {
            // Each pass cuts off the text before the next ';'. For "A|h1:1;B|h2:2" the first pass
            // adds A and leaves "B|h2:2". That remainder has no ';' and is not empty, so B is
            // added and the loop ends. A trailing ';' adds nothing, because the remainder is
            // empty.
            while(s.indexOf(";") != -1)
            {
                String entry = s.substring(0, s.indexOf(";"));
                serverList.addElement(parseServerEntry(entry));
                s = s.substring(s.indexOf(";") + 1);
                if(s.indexOf(";") == -1 && s.length() > 0)
                {
                    serverList.addElement(parseServerEntry(s));
                }
            }
        }
    }

    // Entry format: name|host:port
    private static ChatMessage parseServerEntry(String s)
    {
        // Splits at the first '|' and then the first ':', and trims the port before parsing it, so
        // "Main|srv:80 " gives name Main, host srv and port 80. A missing separator throws
        // StringIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
        String name = s.substring(0, s.indexOf("|"));
        s = s.substring(s.indexOf("|") + 1);
        String host = s.substring(0, s.indexOf(":"));
        s = s.substring(s.indexOf(":") + 1);
        int port = Integer.parseInt(s.trim());
        return new ChatMessage(name, host, port, 0, 0);
    }

    public static void sendRequestFortySix(int j, int i)
    {
        Packet packet1 = new Packet(46);
        packet1.write(3);
        // i is written before j, the reverse of the parameter order.
        packet1.write(i);
        packet1.write(j);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestForty(int j, int i)
    {
        Packet packet1 = new Packet(40);
        packet1.write(40);
        packet1.writeInt(j);
        packet1.writeInt(i);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendTalk(int npcId)
    {
        Packet packet1 = new Packet(122);
        packet1.write(2);
        packet1.writeInt(npcId);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestOneTwentyOne(int j)
    {
        Packet packet1 = new Packet(121);
        packet1.write(16);
        packet1.writeInt(j);
        session.send(packet1);
        packet1.cleanup();
    }

    static void answerRequest(int id, boolean accept)
    {
        Packet packet1 = new Packet(121);
        packet1.write(17);
        packet1.writeInt(id);
        // Package-private. It sends the id and then the accept flag as a boolean field.
        packet1.write(accept);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestThirtySeven(int j)
    {
        Packet packet1 = new Packet(37);
        packet1.write(1);
        packet1.writeInt(j);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void requestSlotImage(int slotId)
    {
        Packet packet1 = new Packet(96);
        packet1.write(12);
        packet1.write(7);
        packet1.writeInt(slotId);
        session.send(packet1);
        packet1.cleanup();
    }

    static void answerQuery(int id, boolean accept)
    {
        Packet packet1 = new Packet(45);
        packet1.write(4);
        packet1.writeInt(id);
        // Package-private. It sends the id and then the accept flag.
        packet1.write(accept);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestFiftyOne(int j, int i)
    {
        Packet packet1 = new Packet(51);
        // i, the second parameter, goes first as the sub-code, followed by j as an int.
        packet1.write(i);
        packet1.writeInt(j);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestEighteen()
    {
        Packet packet1 = new Packet(121);
        packet1.write(18);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendNamedTextFour(int j, String s)
    {
        Packet packet1 = new Packet(j);
        packet1.write(4);
        packet1.write(s);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendLogout()
    {
        sendEmpty(64);
    }

    public static void sendRequestTwoNinetyThree(String s)
    {
        Packet packet1 = new Packet(93);
        packet1.write(2);
        packet1.write(8);
        packet1.write(s);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendOption(int id, int index)
    {
        Packet packet1 = new Packet(122);
        packet1.write(5);
        packet1.writeInt(id);
        packet1.writeInt(index);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendChoice(int id, int choiceId)
    {
        Packet packet1 = new Packet(122);
        packet1.write(3);
        packet1.writeInt(id);
        packet1.writeInt(choiceId);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void answerDialog(int id, int answer)
    {
        Packet packet1 = new Packet(125);
        packet1.write(1);
        packet1.writeInt(id);
        packet1.write(answer);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestFiftyTwo()
    {
        Packet packet1 = new Packet(52);
        packet1.write(1);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendRequestTwoOneTwentyFive()
    {
        Packet packet1 = new Packet(125);
        packet1.write(2);
        session.send(packet1);
        packet1.cleanup();
    }

    public static void sendItems(Vector vector)
    {
        Packet packet = new Packet(54);
        packet.write(2);
        int i = vector.size();
        packet.writeInt(i);
        // Each element is cast to AnimatedSprite. For each one, caption, id, value and visible are
        // written in that order after a leading item count.
        for (int j = 0; j < i; j++)
        {
            AnimatedSprite menuitem = (AnimatedSprite) vector.elementAt(j);
            packet.write(menuitem.caption);
            packet.writeInt(menuitem.id);
            packet.writeInt(menuitem.value);
            packet.write(menuitem.visible);
        }
        session.send(packet);
        packet.cleanup();
    }
    
    public static void initDefaults()
    {
        // The system properties chat.port and chat.host override the built-in defaults. A
        // chat.port value that is not an integer throws NumberFormatException, and during static
        // initialization that fails the class load.
        defaultPort = System.getProperty("chat.port") != null ? Integer.parseInt(System.getProperty("chat.port")) : 19120;
        defaultHost = System.getProperty("chat.host") != null ? System.getProperty("chat.host") : "203.0.113.18";
        // Resets the current target to the defaults and replaces serverList with a new empty
        // Vector, so any parsed entries are dropped.
        host = defaultHost;
        port = defaultPort;
        flags = 0;
        clientType = 0;
        serverListUrl = "http://ip.gameserver.example/serverlist.txt";
        helpUrl = "http://ip.gameserver.example/help.txt";
        legalUrl = "http://www.gameportal.example/index.php/staticpage/legal";
        serverList = new Vector();
    }

    public static void clears()
    {
        // Nulls every field, including host and serverList. initDefaults has to run again before
        // connect, isConnected or parseServerList can work, because they dereference these fields.
        session = null;
        token = null;
        connected = false;
        callback = null;
        defaultPort = 0;
        defaultHost = null;
        host = null;
        port = 0;
        flags = 0;
        clientType = 0;
        serverListUrl = null;
        helpUrl = null;
        legalUrl = null;
        serverList = null;
    }
}
