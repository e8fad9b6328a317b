/*
 * Buffers analytics logs and uploads them. LogFileWriter tasks run one at a time on uploadExecutor
 * and append logs to a FileStore under an Analytics cache folder, and a MemoryStore holds logs
 * that could not be written. uploadPendingLogs starts one UploadTask per pending memory log and
 * per ready upload file on batchExecutor. Each task claims its log, gzips it, sends it with signed
 * headers, and on HTTP 200 removes it, otherwise resumes it. The static instance must be set
 * before submitLog or uploadPendingLogs, which both call checkInitialized.
 */
package analytics.upload;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AdsConfigProvider;
import app.net.http.NetworkRequest;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class AnalyticsManager {

    public static AnalyticsManager instance;

    public AnalyticsSink sink;
    public FileStore logStore;
    public MemoryStore eventBuffer;

    public ExecutorService uploadExecutor;
    public ExecutorService batchExecutor;

    /**
     * @param context     用于获取上传入如的log文件路径，主要是CacheDir，或者ExternalCacheDir
     * @param sink 格式化log>={field:value}, 和创建上传使用的request
     */
    public AnalyticsManager(Context context, AnalyticsSink sink) {
        this.sink = sink;

        String cacheDir = null;

        // The internal cache is tried first, and a folder created here is made readable and
        // executable for all users.
        File file = new File(context.getCacheDir() + File.separator + "Analytics");
        boolean dirReady = true;
        if (!file.exists() || !file.isDirectory()) {
            if (file.mkdirs()) {
                file.setReadable(true, false);
                file.setExecutable(true, false);
            } else {
                dirReady = false;
            }

        }
        // 内部缓存目录无法创建时，不再尝试外部缓存目录
        if (dirReady) {
            // With dirReady true the folder existed or was just made, so exists() normally holds
            // and the external cache is tried only if the folder disappeared in between.
            if (file.exists()) {
                cacheDir = file.getAbsolutePath();
            } else {
                file = new File(context.getExternalCacheDir() + File.separator + "Analytics");
                if (!file.exists() || !file.isDirectory()) {
                    if (file.mkdirs()) {
                        file.setReadable(true, false);
                        file.setExecutable(true, false);
                        cacheDir = file.getAbsolutePath();
                    }
                } else {
                    cacheDir = file.getAbsolutePath();
                }
            }
        }

        eventBuffer = new MemoryStore();

        // The sink must also be an AdsConfigProvider. A null agent is replaced by the first line
        // of /proc/<pid>/cmdline, and any read failure, including an empty file, leaves it null.
        String agent = ((AdsConfigProvider) sink).getAgent();
        if (agent == null) {
            try {
                File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
                BufferedReader bufferedReader = new BufferedReader(new FileReader(cmdlineFile));
                agent = bufferedReader.readLine().trim();
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null agent makes isMain false.
        boolean isMain = TextUtils.equals(agent, context.getPackageName());

        // cacheDir can still be null here; LogFileWriter keeps logs in memory whenever
        // logStore.dir is null.
        logStore = new FileStore(isMain, agent, cacheDir);

        // Log writes run one at a time in submission order, while uploads run in parallel.
        uploadExecutor = Executors.newSingleThreadExecutor();
        batchExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Throws IllegalStateException when instance is unset, so callers fail before any field
     * access.
     */
    public static boolean checkInitialized() {
        if (instance == null)
            throw new IllegalStateException("AnalyticsHelp not initialized");
        return true;
    }

    public static void uploadPendingLogs() {
        checkInitialized();

        // Each pending in-memory log gets its own upload task.
        for (String logName : instance.eventBuffer.listPending()) {
            instance.batchExecutor.execute(new UploadTask(instance.sink, instance.eventBuffer, logName));
        }
        String dir = instance.logStore.dir;
        List<String> uploadFiles = new ArrayList<>();
        if (dir != null) {
            File file = new File(dir);
            if (file.exists()) {
                // Only files whose names start with upload are picked, and names ending in .tmp
                // are skipped.
                for (File uploadFile : file.listFiles()) {
                    if (uploadFile.getName().startsWith("upload") && !uploadFile.getName().endsWith(".tmp")) {
                        uploadFiles.add(uploadFile.getName());
                    }
                }
            }
        }

        for (String logName : uploadFiles) {
            // These tasks use logStore as their source, so success and failure act on the file and
            // not on the memory buffer.
            instance.batchExecutor.execute(new UploadTask(instance.sink, instance.logStore, logName));
        }
    }

    /**
     * 把一条日志提交，会累积保存，文件超过10240字节后进行上传
     */
    public static void submitLog(AnalyticsEntry log) {
        checkInitialized();
        // Returns at once; the write, and any upload it sets off, happen on uploadExecutor.
        instance.uploadExecutor.execute(new LogFileWriter(log));
    }

    /**
     * Storage an upload reads from. markUploading claims a name, and false makes the task skip it.
     * getUploadingLog supplies the text, and removeUploading or resumeFile follows success or
     * failure.
     */
    interface UploadSource {
        boolean resumeFile(String fileName);

        boolean removeUploading(String fileName);

        String getUploadingLog(String fileName);

        boolean markUploading(String fileName);
    }

    /**
     * Uploads one named log from its source; any exception after the claim calls resumeFile.
     */
    private static class UploadTask implements Runnable {
        public AnalyticsSink sink;
        public UploadSource source;
        public String fileName;

        public UploadTask(AnalyticsSink sink, UploadSource source, String fileName) {
            this.sink = sink;
            this.source = source;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            String.format("%s, startUpload", fileName);
            if (!source.markUploading(fileName))
                return;
            try {
                String.format("%s, upload file: %s", fileName, fileName);
                String log = source.getUploadingLog(fileName);
                if (log == null) {
                    String.format("%s, getUploadingLog null", fileName);
                    return;
                }

                boolean ok = false;
                String.format("%s, %s", fileName, log);

                byte[] bytes = log.getBytes();
                byte[] zipBytes = null;
                GZIPOutputStream gzipOutputStream = null;
                // The whole log is gzipped. If that fails, zipBytes stays null and the raw bytes
                // are sent without a Content-Encoding header.
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    gzipOutputStream = new GZIPOutputStream(out);
                    gzipOutputStream.write(bytes);
                    gzipOutputStream.flush();
                    // close() writes the gzip trailer, and it must come before toByteArray or the
                    // output would be incomplete.
                    gzipOutputStream.close();

                    zipBytes = out.toByteArray();
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    if (gzipOutputStream != null) {
                        try {
                            gzipOutputStream.close();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
                String.format("%s, bytes: %d, zipBytes: %d",
                        fileName, bytes.length, zipBytes == null ? 0 : zipBytes.length);

                AdsConfigProvider adsConfigProvider = (AdsConfigProvider) sink;
                // The URL and signed headers are both derived from the uncompressed log text.
                String url = adsConfigProvider.buildStatUrl(log);
                NetworkRequest.RequestBuilder requestBuilder = new NetworkRequest.RequestBuilder(url);
                for (Map.Entry<String, String> stringStringEntry :
                        adsConfigProvider.signHeaders(log).entrySet()) {
                    String key = stringStringEntry.getKey();
                    String value = stringStringEntry.getValue();
                    requestBuilder.headers.put(key, value);
                }
                if (zipBytes != null) {
                    requestBuilder.setBody(zipBytes);
                    requestBuilder.headers.put("Content-Encoding", "gzip");
                } else {
                    requestBuilder.setBody(bytes);
                }
                NetworkRequest.NetworkResponse response = requestBuilder.build();
                // Only status 200 counts as success, so for example a 204 response leads to
                // resumeFile.
                if (response.code == HttpURLConnection.HTTP_OK)
                    ok = true;

                if (ok) {
                    boolean remove = source.removeUploading(fileName);
                    String.format("%s, upload success, remove uploading: %b", fileName, remove);
                } else {
                    boolean resume = source.resumeFile(fileName);
                    String.format("%s, upload failed: %d, resume file name: %b", fileName, response.code, resume);
                }
            } catch (Exception e) {
                boolean resume = source.resumeFile(fileName);
                String.format("%s, upload failed: %s, resume file name: %b", fileName, e.getMessage(), resume);
            }
        }

    }


    public interface AnalyticsSink {

    }
}
