/*
 * Runs on its own thread: it opens the socket, fills in the client's streams, host and port, and
 * calls onConnect. It then reads frames until the stream fails or the client is closed, and
 * dispatches each frame as a Packet.
 */
package app.chat;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/** Opens the socket of a SocketClient, then reads frames and hands each to its handler. */
public final class ConnectTask implements Runnable {

    private SocketClient client;
    private String host;
    private int port;

    public ConnectTask(SocketClient client, String host, int port) {
        this.client = client;
        this.host = host;
        this.port = port;
    }

    public void run() {
        SocketClient c = client;
        try {
            c.stream = (StreamConnection) Connector.open("socket://" + host + ":" + port);
            c.in = c.stream.openDataInputStream();
            c.out = c.stream.openDataOutputStream();
            c.host = host;
            c.port = port;
            // The client can be closed while the open blocks; then the new socket is dropped and
            // onConnect never runs.
            if (c.closed) {
                c.disconnect();
                return;
            }
            c.connected = true;
            c.handler.onConnect();
            DataInputStream in = c.in;
            while (true) {
                byte type = in.readByte();
                // A frame is one type byte, a four-byte length, then that many bytes: type 7,
                // length 3 and three bytes make Packet(7, those 3 bytes). A negative length throws
                // and ends in the catch.
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                Protocol h = c.handler;
                if (c.closed || h == null) return;
                h.dispatch(new Packet(type, payload));
            }
        } catch (Exception e) {
            Protocol h = c.handler;
            // onConnectionLost follows only an unexpected failure, not a close the client asked
            // for.
            boolean notify = !c.closed && h != null;
            c.disconnect();
            if (notify) h.onConnectionLost();
        }
    }
}
