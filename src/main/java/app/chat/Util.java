package app.chat;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Named single-blob records: each name is a record store whose record 1 holds the data. */
public final class Util {

    /** Makes sure the store exists and has its record 1. */
    public static void initRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) store.addRecord(new byte[0], 0, 0);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    /** The record's bytes, or null when the store or record is missing. */
    public static byte[] readRecord(String name, int id) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getRecord(id);
            store.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            return null;
        }
    }

    public static void writeRecord(String name, byte[] data) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, true);
        if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
        else store.setRecord(1, data, 0, data.length);
        store.closeRecordStore();
    }

    /** Deletes every record store except the settings. */
    public static void resetRecords() {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals("settings")) continue;
            try {
                RecordStore.deleteRecordStore(names[i]);
            } catch (RecordStoreException e) {
            }
        }
    }
}
