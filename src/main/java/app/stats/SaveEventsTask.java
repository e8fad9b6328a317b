/*
 * Writes a batch of events to storage on the serial executor. Each event that passes the config
 * filter is turned into one JSON line. The line is appended to this process's store file, and the
 * file is first moved to an upload slot and uploaded when it has grown past MAX_LOG_FILE_SIZE.
 * When there is no directory or the file cannot be written, the line goes to MemoryStore instead.
 */
package app.stats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class SaveEventsTask implements Runnable {
    public final StatsEvent[] events;

    public SaveEventsTask(StatsEvent[] events) {
        this.events = events;
    }

    @Override
    public void run() {
        for (StatsEvent event : events) {
            // Throws IllegalStateException if Stats.init has not run, which ends the rest of the
            // batch.
            Stats.ensureInitialized();
            {
                if (!Stats.insertEvent(event)) {
                    String log = "event not insert: " + event.getEventName();
                } else {
                    // toString of a Gson tree gives compact JSON with no line breaks, so each
                    // event stays on one line of the file.
                    String msg = event.toJsonTree().toString();

                    boolean storeResult = false;
                    if (Stats.instance.fileStore.dir != null) {
                        // 检测文件是否超出限制, 触发上传, 刷新数据
                        File file = new File(Stats.instance.fileStore.storeFilePath);
                        // The size check runs before the write. A file over 10240 bytes is moved
                        // away and queued for upload, so the event starts a new file below.
                        if (file.exists() && file.length() > Stats.MAX_LOG_FILE_SIZE) {
                            String.format("%s length is %d > %d, startUpload",
                                    file.getName(), file.length(), Stats.MAX_LOG_FILE_SIZE);
                            Stats.instance.fileStore.moveStoresToUpload();
                            Stats.uploadAll();
                        }

                        boolean fileReady = true;
                        // After the move, the store file is gone and is created again here.
                        if (!file.exists() || file.isDirectory()) {
                            try {
                                fileReady = file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                                fileReady = false;
                            }
                        }

                        OutputStreamWriter writer;
                        FileOutputStream fos = null;
                        if (fileReady) {
                            try {
                                fos = new FileOutputStream(file, true);
                                writer = new OutputStreamWriter(fos);

                                // A newline is written only when the file already has content, so
                                // the file holds no blank lines.
                                if (file.length() != 0) {
                                    writer.write("\n");
                                }
                                writer.write(msg);
                                writer.flush();
                                writer.close();
                                storeResult = true;
                            } catch (IOException e) {
                                e.getMessage();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.getMessage();
                                    }
                                }
                            }
                        }
                    }
                    // When there is no directory, or the file cannot be created or written, the
                    // event is kept in memory.
                    if (!storeResult) {
                        Stats.instance.memoryStore.append(0, msg);
                    }
                }
            }
        }
    }
}
