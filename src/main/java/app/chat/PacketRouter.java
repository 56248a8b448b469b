package app.chat;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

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

    /** An id and image bytes: format 4 is an icon, any other a sprite. */
    public final void handleBinary(Packet p, byte format) {
        try {
            DataInputStream in = p.input();
            int id = in.readInt();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            Image image = Image.createImage(data, 0, data.length);
            if (format == 4) {
                CellCache.storeIcon(id, image);
            } else {
                CellCache.storeSprite(id, image);
            }
            if (view != null) {
                view.invalidate();
            }
        } catch (IOException e) {
        }
    }
}
