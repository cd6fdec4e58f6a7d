import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Utils {
    private Utils() {};

    // create image from resources, return null if not found,
    // instead of raising an exception
    public static final Image createImage(String path) {
        // Any load failure yields null, so callers must check before use.
        Image im = null;
        try {
            im = Image.createImage(path);
        } catch (Exception e) {}

        return im;
    }

    // the first record of a record store, or null while nothing is stored
    public static final byte[] loadRecord(String storeName) throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
        } finally {
            store.closeRecordStore();
        }
    }

    // store data as the first record of a record store
    public static final void saveRecord(String storeName, byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        try {
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
