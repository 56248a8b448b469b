package app.chat;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/** The map's dynamic records: kept in the "mapDynamicData" store, valid for the "mapVer" setting. */
public final class MapData {

    public static int version;
    /** The records (byte[]) of the current version, in store order. */
    public static Vector records;

    static {
        Static.regClass(93);
        cinitclone();
    }

    /** Reads the stored records when they are of the current version. */
    public static void load() {
        records = new Vector();
        if (!String.valueOf(version).equals(Rect.get("mapVer"))) return;
        try {
            RecordStore store = RecordStore.openRecordStore("mapDynamicData", true);
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                records.addElement(e.nextRecord());
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /** Deletes the stored records. */
    public static void clear() {
        records = new Vector();
        try {
            RecordStore.deleteRecordStore("mapDynamicData");
        } catch (Exception e) {
        }
    }

    public static void cinitclone() {
        version = 0;
        records = new Vector();
    }

    public static void clears() {
        version = 0;
        records = null;
    }
}
