/*
 * A packet is used one way only. The write constructors create a byte buffer and an output stream,
 * and the payload constructor creates just an input stream. Write calls swallow IOException.
 */
package app.chat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One typed frame: built by write calls for sending, or made from a received payload for reading. */
public final class Packet {

    /**
     * Kept as a byte, so type numbers above 127 read back negative.
     */
    public byte type;
    public boolean compressed;
    private ByteArrayOutputStream bytes;
    private DataOutputStream out;
    private DataInputStream in;

    /**
     * Write side: in stays null.
     */
    public Packet(int type) {
        this.type = (byte) type;
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
    }

    public Packet(int type, boolean compressed) {
        this(type);
        this.compressed = compressed;
    }

    /** A received frame: its type and exactly its payload. */
    public Packet(int type, byte[] payload) {
        // Read side: bytes and out stay null, so toByteArray and the write methods need a packet
        // from the other constructors.
        this.type = (byte) type;
        in = new DataInputStream(new ByteArrayInputStream(payload));
    }

    /**
     * input, getInput and getStream all return the same stream.
     */
    public DataInputStream input() {
        return in;
    }

    public DataInputStream getInput() {
        return in;
    }

    public DataInputStream getStream() {
        return in;
    }

    public DataOutputStream writer() {
        return out;
    }

    /** The payload written so far. */
    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /**
     * writeByte keeps only the low 8 bits of v.
     */
    public void write(int v) {
        try {
            out.writeByte(v);
        } catch (IOException e) {
        }
    }

    public void write(boolean v) {
        try {
            out.writeBoolean(v);
        } catch (IOException e) {
        }
    }

    /**
     * A null string goes out as an empty one, behind the two-byte length writeUTF puts first.
     */
    public void write(String s) {
        try {
            out.writeUTF(s == null ? "" : s);
        } catch (IOException e) {
        }
    }

    public void writeShort(int v) {
        try {
            out.writeShort(v);
        } catch (IOException e) {
        }
    }

    public void writeInt(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
        }
    }

    /** Ends the packet; nothing more is written to it. */
    public void cleanup() {
        try {
            // Closes whichever stream this packet has; the other one is null.
            if (out != null) out.close();
            if (in != null) in.close();
        } catch (IOException e) {
        }
    }
}
