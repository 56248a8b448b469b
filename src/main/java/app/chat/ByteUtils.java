package app.chat;

/** Byte array helpers. */
public final class ByteUtils {

    /** Sorts the bytes in place, lowest first. */
    public static void normalize(byte[] a) {
        for (int i = 1; i < a.length; i++) {
            byte v = a[i];
            int j = i - 1;
            while (j >= 0 && a[j] > v) {
                a[j + 1] = a[j];
                j--;
            }
            a[j + 1] = v;
        }
    }
}
