/*
 * Keeps log lines in memory and serves them to the uploader through the same UploadSource steps as
 * the file store, with map keys in place of file names. addLog appends JSON lines to a buffer, and
 * flush turns the buffer into one batch in pendingLogs. markUploading moves a batch to
 * uploadingLogs. From there, removeUploading drops it after upload, or resumeFile returns it to
 * pending.
 */
package analytics.upload;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class MemoryStore implements AnalyticsManager.UploadSource {
    public Hashtable<String, String> pendingLogs = new Hashtable<>();
    public Hashtable<String, String> uploadingLogs = new Hashtable<>();
    public StringBuffer buffer = new StringBuffer();

    public synchronized boolean addLog(int level, String message) {
        // Once the buffer passes 10240 characters, it is flushed and an upload is started before
        // the new line is added, so that line opens the next batch.
        if (this.buffer.length() > 10240) {
            flush();
            AnalyticsManager.uploadPendingLogs();
        }
        JsonObject jsonObject = new JsonObject();
        try {
            // A message that parses as a JSON object is nested under "log" next to a "utc"
            // millisecond timestamp. Anything else is kept as a plain string with no timestamp,
            // and this includes valid JSON that is not an object, since the cast throws.
            JsonObject parsed = (JsonObject) new JsonParser().parse(message);
            jsonObject.addProperty("utc", Long.valueOf(System.currentTimeMillis()));
            jsonObject.add("log", parsed);
        } catch (Exception unused) {
            jsonObject.addProperty("log", message);
        }
        String line = jsonObject.toString();
        // Lines are joined by "\n" only between entries, so a batch has no trailing newline.
        if (this.buffer.length() > 0) {
            this.buffer.append("\n");
        }
        this.buffer.append(line);
        return true;
    }

    @Override
    public String getUploadingLog(String key) {
        return this.uploadingLogs.get(key);
    }

    @Override
    public boolean markUploading(String key) {
        String batch = this.pendingLogs.remove(key);
        if (batch == null) {
            return false;
        }
        this.uploadingLogs.put(key, batch);
        return true;
    }

    @Override
    public boolean resumeFile(String key) {
        String batch = this.uploadingLogs.remove(key);
        if (batch == null) {
            return false;
        }
        this.pendingLogs.put(key, batch);
        return true;
    }

    /** Moves the buffered lines into the pending map, keyed by "time:length". */
    public boolean flush() {
        if (this.buffer.length() <= 0) {
            return false;
        }
        String batch = this.buffer.toString();
        this.buffer.delete(0, this.buffer.length());
        // A 300-character batch flushed at millisecond 1000 gets the key "1000:300". A later batch
        // with the same time and length replaces it in the map.
        this.pendingLogs.put(System.currentTimeMillis() + ":" + batch.length(), batch);
        return true;
    }

    public List<String> listPending() {
        ArrayList arrayList = new ArrayList();
        Enumeration keys = this.pendingLogs.keys();
        while (keys.hasMoreElements()) {
            arrayList.add((String) keys.nextElement());
        }
        return arrayList;
    }

    @Override
    public boolean removeUploading(String key) {
        return this.uploadingLogs.remove(key) != null;
    }
}
