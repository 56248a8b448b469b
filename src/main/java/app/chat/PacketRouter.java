package app.chat;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Mode 10's packet handler: passes the packets MessageHandler leaves to its listener, keeps the
 * pane that shows the mode (view) and stores the images sent as binary data.
 */
public final class PacketRouter implements ResultListener {
    public ResultListener listener = new PacketHandler2(new Session());
    public Pane view;

    public final void onResult(Packet p) {
        if (listener != null) {
            listener.onResult(p);
        }
    }

    /** The answer to ImageAssets' requests (96/10): format 1 a page (id, type, bytes), 2 an icon (id, bytes). */
    public final void handleBinary(Packet p, byte format) {
        try {
            DataInputStream in = p.input();
            int id = in.readInt();
            byte type = format == 1 ? in.readByte() : 0;
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            if (format == 1) {
                ImageAssets.storePage(id, type, data);
            } else if (format == 2) {
                ImageAssets.storeIcon(id, data);
            }
            if (view != null) {
                view.invalidate();
            }
        } catch (IOException e) {
        }
    }
}
