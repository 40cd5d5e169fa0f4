package game;

import javax.microedition.rms.RecordStore;

/**
 * Keeps named string values in MIDP's record stores, one store per key, so they survive a
 * restart.
 */
abstract class Storage {

    /**
     * Returns the value stored under key, or "" for a key never written.
     */
    static String read(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            if (data == null) {
                return "";
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The value comes first and the key second.
     */
    static void write(String value, String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
