package app.chat;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/** An image pack resource: int count, then per image an int length and PNG bytes. */
public final class ImagePack {

    private static byte[][] images;

    static {
        Static.regClass(94);
        cinitclone();
    }

    /** Reads the pack; getImage then decodes from it until the next open. */
    public static void open(String path) {
        try {
            DataInputStream in = new DataInputStream(ImagePack.class.getResourceAsStream(path));
            byte[][] read = new byte[in.readInt()][];
            for (int i = 0; i < read.length; i++) {
                read[i] = new byte[in.readInt()];
                in.readFully(read[i]);
            }
            in.close();
            images = read;
        } catch (IOException e) {
        }
    }

    public static Image getImage(int n) {
        return Image.createImage(images[n], 0, images[n].length);
    }

    public static void cinitclone() {
        images = null;
    }

    public static void clears() {
        images = null;
    }
}
