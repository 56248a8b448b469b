package app.chat;

import java.util.Random;

/** Random numbers, and an int split into its four bytes. */
public final class Rng {

    private static Random random = new Random();

    /** 0 .. n-1. */
    public static int nextInt(int n) {
        return (random.nextInt() >>> 1) % n;
    }

    /** The four bytes of v, highest first. */
    public static byte[] bytesOf(int v) {
        return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
    }
}
