/*
 * Rect holds a rectangle's four ints, and statically caches the key=value settings of the RMS
 * store "settings" in a Hashtable. The first get, put or deleteSetting loads the cache. put
 * changes only memory until commit; saveSetting and deleteSetting commit at once, rewriting the
 * whole store. cinitclone and clears drop the cache, so the next access reads the store again.
 */
package app.chat;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/** A rectangle (x, y, width, height); statically also the key=value settings kept in RMS. */
public final class Rect {

    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * Null until first access, then filled by load; once loaded it is never null again until
     * cinitclone or clears resets it.
     */
    private static Hashtable settings;

    static {
        Static.regClass(90);
        cinitclone();
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Reads the "settings" record store, one "key=value" record each. */
    public static void load() {
        // Set before opening the store, so if opening fails the cache is an empty table and get
        // returns null for every key.
        settings = new Hashtable();
        try {
            RecordStore store = RecordStore.openRecordStore("settings", true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                String entry = new String(records.nextRecord(), "UTF-8");
                // The split is at the first '=': a record "sound=1=x" gives key "sound" and value
                // "1=x".
                int eq = entry.indexOf('=');
                settings.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static String get(String key) {
        if (settings == null) load();
        return (String) settings.get(key);
    }

    public static void put(String key, String value) {
        if (settings == null) load();
        settings.put(key, value);
    }

    /**
     * Ints are kept as decimal strings, so callers must parse what get returns.
     */
    public static void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public static void saveSetting(String key, String value) {
        put(key, value);
        commit();
    }

    public static void deleteSetting(String key) {
        if (settings == null) load();
        settings.remove(key);
        commit();
    }

    /** Rewrites the store from the settings in memory. */
    public static void commit() {
        // With nothing loaded nothing has changed, so the store is left as it is.
        if (settings == null) return;
        try {
            try {
                // Deleting first removes the records of removed keys; each key is then written
                // back as one record.
                RecordStore.deleteRecordStore("settings");
            } catch (Exception e) {
                // not there yet
            }
            RecordStore store = RecordStore.openRecordStore("settings", true);
            for (Enumeration keys = settings.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                byte[] entry = (key + "=" + settings.get(key)).getBytes("UTF-8");
                store.addRecord(entry, 0, entry.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static void cinitclone() {
        settings = null;
    }

    public static void clears() {
        settings = null;
    }
}
