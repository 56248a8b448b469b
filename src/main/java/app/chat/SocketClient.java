package app.chat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.StreamConnection;

/** The game server socket: sends frames (type byte, int length, payload); ConnectTask reads them. */
public final class SocketClient {

    public boolean connected;
    public Protocol handler;
    public String host;
    public int port;
    /** Set by disconnect: the reader stops notifying the handler. */
    boolean closed;
    StreamConnection stream;
    DataInputStream in;
    DataOutputStream out;

    public synchronized void send(Packet p) {
        if (out == null) return;
        try {
            byte[] payload = p.toByteArray();
            out.writeByte(p.type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        } catch (IOException e) {
        }
    }

    public void disconnect() {
        closed = true;
        connected = false;
        try {
            if (in != null) in.close();
            if (out != null) out.close();
            if (stream != null) stream.close();
        } catch (IOException e) {
        }
    }
}
