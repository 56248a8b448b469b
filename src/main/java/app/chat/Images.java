package app.chat;

import javax.microedition.lcdui.Image;

/** Image helpers. */
public final class Images {
    /** A copy of the image scaled by factor/10 (10 keeps the size), nearest pixel. */
    public static Image scale(Image source, int factor) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth(), h = source.getHeight();
        int nw = Math.max(1, w * factor / 10), nh = Math.max(1, h * factor / 10);
        int[] src = new int[w * h];
        source.getRGB(src, 0, w, 0, 0, w, h);
        int[] dst = new int[nw * nh];
        for (int y = 0; y < nh; y++) {
            for (int x = 0; x < nw; x++) {
                dst[y * nw + x] = src[(y * h / nh) * w + x * w / nw];
            }
        }
        return Image.createRGBImage(dst, nw, nh, true);
    }
}
