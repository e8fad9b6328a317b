/*
 * Finds the upload files waiting on disk and starts an upload for each on the cached pool. A file
 * is taken when its name starts with "upload" and does not end in ".tmp". Files in ".tmp" form are
 * already claimed by a running task, and a null or missing directory yields no tasks.
 */
package app.stats;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class UploadFilesTask implements Runnable {
    @Override
    public void run() {
        // 读取文件列表，开启上传任务
        final String dir = Stats.instance.fileStore.dir;
        List<String> uploadFiles;
        if (dir == null) {
            uploadFiles = new ArrayList<>();
        } else {
            File rootDir = new File(dir);
            uploadFiles = new ArrayList<>();
            if (rootDir.exists()) {
                File[] files = rootDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Leaving out ".tmp" names keeps this scan from picking up a file another
                        // task is uploading. That task also could not mark it again.
                        if (file.getName().startsWith("upload") && !file.getName().endsWith(".tmp")) {
                            uploadFiles.add(file.getName());
                        }
                    }
                }
            }
        }

        for (String fileName : uploadFiles) {
            Stats.instance.cachedExecutor.execute(new Stats.UploadFileTask(
                    Stats.instance.config,
                    Stats.instance.fileStore,
                    fileName));
        }


    }
}
