/*
 * Holds events in memory when they cannot go to a file. append joins messages with newlines in
 * buffer, and flushBuffer moves the whole buffer into pending under a new key. An upload task
 * moves a key from pending to uploading with markUploading and reads it from there. It then drops
 * it with discardUploading or moves it back to pending with restore. Each single table operation
 * is synchronized by Hashtable.
 */
package app.stats;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class MemoryStore implements Stats.Store {
    /**
     * Limit of 10240 characters for buffer before it is flushed.
     */
    private static final int storeSize = 10 * 1024;

    public StringBuffer buffer = new StringBuffer();
    public Hashtable<String, String> pending = new Hashtable<>();
    public Hashtable<String, String> uploading = new Hashtable<>();

    /**
     * Once buffer passes 10240 characters, it is flushed into pending and an upload is started
     * before msg is added, so msg opens the next buffer.
     */
    public synchronized boolean append(int level, String msg) {
        if (buffer.length() > storeSize) {
            flushBuffer();
            Stats.uploadAll();
        }

        // Newlines go only between entries, so the upload's split("\n") gives one message per
        // element.
        if (buffer.length() > 0) {
            buffer.append("\n");
        }
        buffer.append(msg);
        return true;
    }

    @Override
    public String read(String key) {
        // Only keys moved by markUploading are visible here, and a pending key reads as null.
        return uploading.get(key);
    }

    @Override
    public boolean markUploading(String key) {
        // Returns false when the key is not pending, for example when another task has already
        // moved it.
        String store = pending.remove(key);
        if (store != null) {
            uploading.put(key, store);
            return true;
        }
        return false;
    }

    @Override
    public boolean restore(String key) {
        String store = uploading.remove(key);
        if (store != null) {
            pending.put(key, store);
            return true;
        }
        return false;
    }

    /**
     * The key is the current time in milliseconds, a colon, and the message length. For example,
     * 123456 ms with 512 characters gives "123456:512".
     */
    public boolean flushBuffer() {
        if (buffer.length() <= 0) {
            return false ;
        }
        final String msg = buffer.toString();
        buffer.delete(0, buffer.length());

        final String storeId = System.currentTimeMillis() + ":" + msg.length();
        pending.put(storeId, msg);

        return true;
    }

    @Override
    public boolean discardUploading(String key) {
        String store = uploading.remove(key);
        return store != null;
    }

    /**
     * Copies the keys into a new list, so callers can loop over them while the table changes.
     */
    public List<String> listPendingKeys() {
        List<String> keys = new ArrayList<String>();
        Enumeration<String> keysIt = pending.keys();
        while (keysIt.hasMoreElements()) {
            keys.add(keysIt.nextElement());
        }
        return keys;
    }
}
