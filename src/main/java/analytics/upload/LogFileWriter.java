/*
 * Writes one analytics entry on the manager's single-thread executor. The provider first receives
 * the entry, which is then serialized and appended as one JSON line to the store's current file.
 * When that file has grown past 10240 bytes, every store file is first renamed to a new upload
 * file and uploads start. If there is no directory or the write fails, the serialized log goes to
 * the memory buffer.
 */
package analytics.upload;

import app.ads.AdsConfigProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public final class LogFileWriter implements Runnable {

    public final AnalyticsEntry entry;

    public LogFileWriter(AnalyticsEntry entry) {
        this.entry = entry;
    }

    @Override
    public void run() {
        //写入log到store中，失败时放入内存
        boolean isStore2File = false;
        AnalyticsEntry analyticsEntry = entry;
        AnalyticsManager.checkInitialized();
        ((AdsConfigProvider) AnalyticsManager.instance.sink).accept(analyticsEntry);
        String log = analyticsEntry.toJson();
        if (log == null) return;
        FileOutputStream fileOutputStream = null;
        FileStore logStore = AnalyticsManager.instance.logStore;
        if (logStore.dir != null) {
            File logFile = new File(logStore.currentPath);
            // The check is strict and happens before this entry is appended: a file of exactly
            // 10240 bytes keeps growing, and at 10241 bytes the rotation runs first.
            if (logFile.exists() && logFile.length() > 10240L) {
                String.format("%s length is %d > %d, startUpload",
                        logFile.getName(), logFile.length(), 10240L);
                if (logStore.dir != null) {
                    File dir = new File(logStore.dir);
                    List<File> storeFiles = new ArrayList<>();
                    if (dir.exists()) {
                        for (File file : dir.listFiles()) {
                            // Every file ending in store.txt is renamed, not only the current one.
                            if (file.getName().endsWith("store.txt")) {
                                storeFiles.add(file);
                            }
                        }
                    }
                    for (File storeFile : storeFiles) {
                        if (logStore.dir == null || !storeFile.exists()) {
                            continue;
                        }
                        File uploadFile = FileStore.createUploadFile(logStore.dir);
                        new StringBuilder("transStore2Upload: ").append(storeFile.getName()).append(" -> ")
                                .append(uploadFile.getName()).toString();
                        storeFile.renameTo(uploadFile);
                    }
                }
                //启动上传
                AnalyticsManager.uploadPendingLogs();
            }

            boolean fileReady = true;
            // A missing current file is created here; if creation fails, the log falls back to
            // memory.
            if (!logFile.exists() || logFile.isDirectory()) {
                try {
                    fileReady = logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    fileReady = false;
                }
            }

            if (fileReady) {
                JsonObject json = new JsonObject();
                try {
                    // The log is parsed back so it nests as an object next to a utc timestamp. If
                    // parsing or the cast fails, it is kept as a plain string under log, with no
                    // utc.
                    JsonObject parser = (JsonObject) new JsonParser().parse(log);
                    //外层加上utc时间，原log放在log字段
                    json.addProperty("utc", System.currentTimeMillis());
                    json.add("log", parser);
                } catch (Exception e) {
                    json.addProperty("log", log);
                }
                String writeJson = json.toString();

                try {
                    fileOutputStream = new FileOutputStream(logFile, true);
                    OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);

                    // A newline goes before every entry except the first, so the file holds one
                    // JSON object per line.
                    if (logFile.length() != 0) {
                        writer.write("\n");
                    }
                    writer.write(writeJson);
                    writer.flush();
                    writer.close();
                    isStore2File = true;
                } catch (IOException e) {
                    e.getMessage();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.getMessage();
                        }
                    }
                }
            }
        }

        // The memory fallback keeps the unwrapped log, without the utc field.
        if (!isStore2File)
            AnalyticsManager.instance.eventBuffer.addLog(0, log);

    }

}
