/*
 * Holds the statistics singleton and its static entry points. init builds one instance with a
 * storage directory, a FileStore, a MemoryStore, a single-thread executor and a cached pool, and
 * every other entry point needs it first. The saving methods queue SaveEventsTask on the single
 * thread, so file appends run one at a time in call order. uploadEvents sends events at once on
 * the pool and saves them if sending fails. uploadAll starts an UploadFileTask for each pending
 * memory key, and queues UploadFilesTask to do the same for upload files on disk. The config is
 * cast to StatConfigProvider throughout for URLs, sign headers and base parameters.
 */
package app.stats;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.bootstrap.StatConfigProvider;
import app.net.http.NetworkRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class Stats {

    /**
     * Size in bytes past which the store file is moved to an upload slot.
     */
    public static final long MAX_LOG_FILE_SIZE = 10 * 1024;

    public  interface StatsConfig  {
        /**
         * Whether the event is uploaded at all.
         */
        boolean shouldUploadLog(StatsEvent evt);
    }

    /**
     * A key goes through markUploading, then read, then discardUploading after an HTTP 200 or
     * restore after any failure.
     */
    interface Store {
        String read(String key);
        boolean markUploading(String key);
        boolean restore(String key);
        boolean discardUploading(String key);
    }

    /**
     * Uploads the content of one store key. A key another task has already marked is left to
     * that task, and a null read ends the task without discard or restore.
     */
    static class UploadFileTask implements Runnable {
        public StatsConfig config;
        public Store store;
        public String fileName;

        public UploadFileTask(StatsConfig config, Store store, String fileName) {
            this.config = config;
            this.store = store;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            String startLog = fileName + ", startUpload";
            // This call must come first, because read in both stores only sees marked keys:
            // FileStore reads the ".tmp" name and MemoryStore reads the uploading table.
            if (!store.markUploading(fileName)) {
                return;
            }
            try {
                // 生成upload消息
                String fileLog = fileName + ", upload file: " + fileName;
                String upmsg = store.read(fileName);
                if (upmsg == null) {
                    String nullLog = fileName + ", getUploadingLog null";
                    return;
                }

                // The stored text is newline-joined JSON, one event per line.
                String[] statLogs = upmsg.split("\n");
                String logJson = buildJsonFromStrings(config, statLogs);
                byte[] bytes = logJson.getBytes();
                // When gzip returns null, the raw bytes are sent and no Content-Encoding header is
                // set.
                byte[] zipBytes = gzip(bytes);

                String sizeLog = "UploadStats, bytes: " + bytes.length + ", zipBytes: " + (zipBytes != null ? zipBytes.length : 0);

                String url = ((StatConfigProvider) config).getStatUrl(logJson);
                NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder(url);
                requestBuilder.headers.put("Content-Type", "application/json;charset=UTF-8");
                if (zipBytes != null) {
                    requestBuilder.setBody(zipBytes);
                    requestBuilder.headers.put("Content-Encoding", "gzip");
                } else {
                    requestBuilder.setBody(bytes);
                }

                Map<String, String> headers = ((StatConfigProvider) config).buildSignHeaders(logJson);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    requestBuilder.headers.put(key, val);
                }

                String requestLog = "UploadStats: " + url + "\n" + headers + "\n" + logJson;

                // response
                NetworkRequest.NetworkResponse response = requestBuilder.build();
                // Only status 200 counts as success. Any other status, even another 2xx, restores
                // the key so a later scan retries it.
                if (response.statusCode == 200) {
                    boolean ret = store.discardUploading(fileName);
                    String successLog = fileName + ", upload success, remove uploading: " + ret;
                } else {
                    boolean resume = store.restore(fileName);
                    String failLog = fileName + ", upload failed: " + response.statusCode + response.body + ", resume file name: " + resume;
                }
            } catch (Exception e) {
                boolean resume = store.restore(fileName);
                String failLog = fileName + ", upload failed: " + e.getMessage() + ", resume file name: " + resume;
            }
        }
    }

    /**
     * Sends events straight from memory without going through a store. On failure they go through
     * saveEvents into the file or memory store, so the next batch upload carries them.
     */
    private static class UploadEventsTask implements Runnable {
        public StatsConfig config;
        public StatsEvent[] events;

        public UploadEventsTask(StatsConfig config, StatsEvent[] events) {
            this.config = config;
            this.events = events;
        }

        @Override
        public void run() {
            String startLog = "UploadStats, startUpload: " + events.length;
            String msg = null;
            try {
                // An empty array returns here, so no request is made.
                if (events.length == 0) {
                    return;
                }
                msg = buildEventsJson(config, events);
                byte[] bytes = msg.getBytes();
                byte[] zipBytes = gzip(bytes);

                String sizeLog = "UploadStats, bytes: " + bytes.length + ", zipBytes: " + (zipBytes != null ? zipBytes.length : 0);

                String url = ((StatConfigProvider) config).getStatUrl(msg);
                NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder(url);
                requestBuilder.headers.put("Content-Type", "application/json;charset=UTF-8");
                if (zipBytes != null) {
                    requestBuilder.setBody(zipBytes);
                    requestBuilder.headers.put("Content-Encoding", "gzip");
                } else {
                    requestBuilder.setBody(bytes);
                }

                Map<String, String> headers = ((StatConfigProvider) config).buildSignHeaders(msg);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    requestBuilder.headers.put(key, val);
                }

                String requestLog = "UploadStats: " + url + "\n" + headers + "\n" + msg;

                // response
                NetworkRequest.NetworkResponse response = requestBuilder.build();
                // The saved events pass the shouldUploadLog filter again in SaveEventsTask.
                if (response.statusCode != 200) {
                    saveEvents(events);
                    String failLog = "UploadStats, upload failed: " + response.statusCode + ", saveEvents2Store.";
                }
            } catch (Exception e) {
                saveEvents(events);
                String failLog = "UploadStats, upload failed: " + e.getMessage() + ", saveEvents2Store.";
            }
        }
    }

    /**
     * Builds one object with the base parameters at the top level and the parsed lines under
     * "stats". For example, base {"uid":"7"} and two lines give {"uid":"7","stats":[line1,line2]}.
     * A base value that is not a String, Boolean, Number or Character is left out, and a line that
     * fails to parse is skipped.
     */
    public static String buildJsonFromStrings(StatsConfig config, String[] statLogs) {
        JsonObject jsonObj = new JsonObject();
        Map<String, Object> baseProps = ((StatConfigProvider) config).buildStatParams();
        for (Map.Entry<String, Object> entry : baseProps.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (val instanceof String) {
                jsonObj.addProperty(key, (String) val);
            } else if (val instanceof Boolean) {
                jsonObj.addProperty(key, (Boolean) val);
            } else if (val instanceof Number) {
                jsonObj.addProperty(key, (Number) val);
            } else if (val instanceof Character) {
                jsonObj.addProperty(key, (Character) val);
            }
        }

        JsonArray jsonArray = new JsonArray();
        for (String event : statLogs) {
            try {
                jsonArray.add(new JsonParser().parse(event));
            } catch (Exception e) {
                // ignore
            }
        }
        jsonObj.add("stats", jsonArray);
        String json = jsonObj.toString();
        return json;
    }

    /**
     * Gives the same shape as buildJsonFromStrings, but the "stats" entries come from each event's
     * toJsonTree.
     */
    public static String buildEventsJson(StatsConfig config, StatsEvent[] events) {
        JsonObject jsonObj = new JsonObject();
        Map<String, Object> baseProps = ((StatConfigProvider) config).buildStatParams();
        for (Map.Entry<String, Object> entry : baseProps.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            if (val instanceof String) {
                jsonObj.addProperty(key, (String) val);
            } else if (val instanceof Boolean) {
                jsonObj.addProperty(key, (Boolean) val);
            } else if (val instanceof Number) {
                jsonObj.addProperty(key, (Number) val);
            } else if (val instanceof Character) {
                jsonObj.addProperty(key, (Character) val);
            }
        }

        JsonArray jsonArray = new JsonArray();
        for (StatsEvent event : events) {
            jsonArray.add(event.toJsonTree());
        }
        jsonObj.add("stats", jsonArray);
        String json = jsonObj.toString();
        return json;
    }

    /**
     * Returns null on any failure, and callers then send the plain bytes. The stream is closed
     * before toByteArray so the gzip trailer is in the result.
     */
    static public byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        byte[] zipBytes = null;
        try {
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            gos.write(bytes);
            gos.flush();
            gos.close();
            zipBytes = baos.toByteArray();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (gos != null) {
                try {
                    gos.close();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        return zipBytes;
    }

    /**
     * Only the first call creates the instance. Later calls with another context or config change
     * nothing.
     */
    static public void init(Context context, StatsConfig arg) {
        if (instance == null) {
            instance = new Stats(context, arg);
        }
    }

    /**
     * Throws rather than returning false, so callers stop when init has not run.
     */
    public static boolean ensureInitialized() {
        if (instance == null) {
            throw new IllegalStateException("StatsHelp not initialized");
        }
        return true;
    }

    /**
     * This method does not flush the memory buffer, so only keys already flushed are sent.
     * UploadFilesTask goes on the serial queue, which means it runs after every save queued before
     * it.
     */
    public static void uploadAll() {
        ensureInitialized();
        List<String> toUploadFileNames = instance.memoryStore.listPendingKeys();
        for (String fileName : toUploadFileNames) {
            instance.cachedExecutor.execute(new UploadFileTask(
                    instance.config,
                    instance.memoryStore,
                    fileName));
        }

        instance.serialExecutor.execute(new UploadFilesTask());
    }

    /** the viewer's name for saving events */
    public static void report(StatsEvent[] events) {
        saveEvents(events);
    }

    /** the name the discover listeners save click events under */
    public static void logEvents(StatsEvent[] events) {
        saveEvents(events);
    }

    /**
     * Wraps the single event in a varargs array of one element.
     */
    public static void saveEvent(StatsEvent event) {
        saveEvents(event);
    }

    /** the click listeners of the feed holders pass their events as one array */
    public static void saveEvent(StatsEvent[] events) {
        saveEvents(events);
    }

    /** events that must not wait for the next batch: uploaded at once */
    public static void saveEventsNow(StatsEvent... events) {
        // Skips storage and goes straight to an HTTP upload.
        uploadEvents(events);
    }

    public static void uploadEvents(StatsEvent event) {
        uploadEvents(new StatsEvent[]{event});
    }

    public static void saveEvents(StatsEvent... events) {
        ensureInitialized();
        instance.serialExecutor.execute(new SaveEventsTask(events));
    }

    /**
     * Needs instance to be set, and a config that is a StatConfigProvider.
     */
    public static boolean insertEvent(StatsEvent event) {
        return ((StatConfigProvider) instance.config).shouldUploadLog(event);
    }

    /**
     * Events rejected by the filter are dropped, not stored. If all are rejected, an empty task is
     * still queued and returns at once.
     */
    public static void uploadEvents(StatsEvent[] events) {
        ensureInitialized();
        List<StatsEvent> list = new ArrayList<StatsEvent>();
        for (StatsEvent event : events) {
            if (!((StatConfigProvider) instance.config).shouldUploadLog(event)) {
                String log = "event not insert: " + event.getEventName();
                continue;
            }
            list.add(event);
        }
        instance.cachedExecutor.execute(new UploadEventsTask(
                instance.config,
                list.toArray(new StatsEvent[list.size()])));
    }

    public static Stats instance;

    public MemoryStore memoryStore;
    public FileStore fileStore;
    public StatsConfig config;
    /**
     * A single thread, so SaveEventsTask and UploadFilesTask run one after another in the order
     * they were queued.
     */
    public ExecutorService serialExecutor;
    public ExecutorService cachedExecutor;

    public Stats(Context context, StatsConfig config) {
        this.config = config;

        // Choosing the directory: if files/Stats exists as a directory, or mkdirs creates it, it
        // is used. If it cannot be created and does not exist, the "Stats" folder in the external
        // cache dir is used, or created. If a plain file already sits at files/Stats, rootDir
        // stays null.
        File filesDir = context.getFilesDir();
        File statsFilesDir = new File(filesDir + File.separator + "Stats");
        // rootDir stays null when neither the Stats dir nor the external cache dir can be made.
        // FileStore then has a null dir, and every event goes to memoryStore.
        String rootDir = null;
        boolean mkdirsSuccess = true;
        if (!statsFilesDir.exists() || !statsFilesDir.isDirectory()) {
            mkdirsSuccess = statsFilesDir.mkdirs();
            if (mkdirsSuccess) {
                // Passing false for ownerOnly makes the directory readable and searchable by
                // everyone, not only the owner.
                statsFilesDir.setReadable(true, false);
                statsFilesDir.setExecutable(true, false);
            }
        }

        if (mkdirsSuccess || !statsFilesDir.exists()) {
            if (!statsFilesDir.exists()) {
                File statsCacheDir = new File(context.getExternalCacheDir() + File.separator + "Stats");

                if (statsCacheDir.exists() && statsCacheDir.isDirectory()) {
                    rootDir = statsCacheDir.getAbsolutePath();
                } else if (statsCacheDir.mkdirs()) {
                    statsCacheDir.setReadable(true, false);
                    statsCacheDir.setExecutable(true, false);
                    rootDir = statsCacheDir.getAbsolutePath();
                }
            } else {
                rootDir = statsFilesDir.getAbsolutePath();
            }
        }

        memoryStore = new MemoryStore();

        // When the application gives no process name, it is read from /proc/<pid>/cmdline. trim
        // removes the trailing NUL characters, since they are below the space character. If that
        // read also fails, process stays null.
        String process = ((StatConfigProvider) config).application.getProcessName();
        if (process == null) {
            try {
                File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
                BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
                process = mBufferedReader.readLine().trim();
                mBufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only a process whose name equals the package name writes the plain "store.txt".
        boolean isMain = TextUtils.equals(process, context.getPackageName());
        fileStore = new FileStore(isMain, process, rootDir);

        this.serialExecutor = Executors.newSingleThreadExecutor();
        this.cachedExecutor = Executors.newCachedThreadPool();
    }
}
