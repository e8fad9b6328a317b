/*
 * Keeps event logs as files in one directory and moves them through the upload cycle.
 * SaveEventsTask appends lines to storeFilePath, and moveStoresToUpload renames every file whose
 * name ends in the store name to a free upload_N.txt slot. For each slot an upload task calls
 * markUploading (rename to ".tmp"), then read (which reads the ".tmp" form), then discardUploading
 * (delete) on success or restore (rename back, or to a new slot) on failure. With a null dir,
 * every operation returns false or null and touches no file.
 */
package app.stats;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Store keys here are bare file names inside dir, such as "upload_3.txt".
 */
public class FileStore implements Stats.Store {
    private static final String STORE_FILE_NAME = "store.txt";
    private static final String UPLOAD_FILE_PREFIX = "upload";

    /**
     * Upload slots run from upload_0.txt to upload_19.txt, and nextUploadFile wraps past the last
     * one.
     */
    private static final int MAX_UPLOAD_SIZE = 20;
    public String dir;
    /**
     * The main process writes "store.txt" and any other process writes "<processName>_store.txt".
     * Every name ends in "store.txt", so moveStoresToUpload collects the files of all processes.
     */
    public String storeFilePath;


    public FileStore(boolean mainProcess, String processName, String dir) {
        this.dir = dir;
        if (mainProcess) {
            this.storeFilePath = dir + File.separator + STORE_FILE_NAME;
        } else {
            String fileName = processName + "_" + STORE_FILE_NAME;
            this.storeFilePath = dir + File.separator + fileName;
        }
    }

    /**
     * Returns true when at least one store file was renamed into an upload slot.
     */
    public boolean moveStoresToUpload() {
        if (this.dir == null) {
            return false;
        }

        // 找出所有upload store文件列表
        final File rootDir = new File(dir);
        List<File> storePaths = new ArrayList<>();
        if (rootDir.exists()) {
            File[] files = rootDir.listFiles();
            for (File file : files) {
                if (file.getName().endsWith(STORE_FILE_NAME)) {
                    storePaths.add(file);
                }
            }
        }

        boolean transResult = false;
        for (File storePath : storePaths) {
            boolean res = false;
            if (dir != null && storePath.exists()) {
                // A slot is picked per file, so after one rename fills upload_0.txt, the next
                // store file gets upload_1.txt.
                File toPath =  nextUploadFile(this.dir);
                String log = "transStore2Upload: " + storePath.getName() + " -> " + toPath.getName();
                res = storePath.renameTo(toPath);
            }
            if (res) {
                transResult = true;
            }
        }
        return transResult;
    }

    /**
     * Reads the ".tmp" name, so the content is only found after markUploading has renamed the
     * file. Returns null on a read error.
     */
    public String read(String fileName) {
        if (dir == null) {
            return null;
        }
        String path = dir + File.separator + fileName;
        File renamedFile = new File(path + ".tmp");
        try {
            String content = org.apache.commons.io.FileUtils.readFileToString(renamedFile, Charset.defaultCharset());
            return content;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The rename doubles as a claim. Once a file is renamed, a second call for the same name finds
     * no plain file and returns false.
     */
    public boolean markUploading(String fileName) {
        if (dir == null) {
            return false;
        }

        String path = dir + File.separator + fileName;
        File file = new File(path);
        File renamedFile = new File(path + ".tmp");
        boolean renameSuccess = file.renameTo(renamedFile);
        return renameSuccess;
    }

    /**
     * Puts a failed upload back so a later UploadFilesTask scan finds it again.
     */
    public boolean restore(String fileName) {
        if (this.dir == null) {
            return false;
        }

        String path = this.dir + File.separator + fileName;
        File file = new File(path);
        File renamedfile = new File(path + ".tmp");
        boolean renameSuccess = renamedfile.renameTo(file);
        // If the plain name cannot be reused, the content is kept under the next free upload slot
        // instead.
        if (!renameSuccess) {
            File newFileName = nextUploadFile(this.dir);
            renameSuccess = renamedfile.renameTo(newFileName);
            String log = "recover2Upload: " + fileName + " resume file name: " + newFileName.getName() + " " + renameSuccess;
        } else {
            String log = "recover2Upload: " + fileName + " resume file name";
        }
        return renameSuccess;
    }

    /**
     * Returns false when the ".tmp" file is already gone.
     */
    public boolean discardUploading(String fileName) {
        // 上传成功，删掉.tmp文件
        if (this.dir == null) {
            return false;
        }
        String path = this.dir + File.separator + fileName;
        File renamedfile = new File(path + ".tmp");
        boolean ret = renamedfile.delete();
        return ret;
    }

    /**
     * Returns the first upload_N.txt that does not exist, without creating it. When all 20 exist,
     * the oldest is dropped. upload_0 is deleted, upload_1 to upload_19 are each renamed one slot
     * down, and upload_19.txt is returned, now free.
     */
    public static File nextUploadFile(String dirPath) {
        File result = null;
        for (int i = 0; i < MAX_UPLOAD_SIZE; i ++) {
            String fileName = String.format("%s_%d.txt", UPLOAD_FILE_PREFIX, i);

            File file = new File(dirPath + File.separator + fileName);
            if (!file.exists()) {
                result = file;
                break;
            }
        }
        if (result == null) {
            // Slot 0 is deleted first so the rename of upload_1 to upload_0 has a free target.
            String removeFileName = String.format("%s_%d.txt", UPLOAD_FILE_PREFIX, 0);
            new File(dirPath + File.separator + removeFileName).delete();
            for (int i = 1; i < MAX_UPLOAD_SIZE; i ++) {
                String fileName = String.format("%s_%d.txt", UPLOAD_FILE_PREFIX, i);
                File file = new File(dirPath + File.separator + fileName);
                String targetFileName = String.format("%s_%d.txt", UPLOAD_FILE_PREFIX, i - 1);
                File target = new File(dirPath + File.separator + targetFileName);
                if (file.exists()) {
                    if (file.renameTo(target)) {
                        String log = "rename: " + fileName + " to: " + targetFileName;
                    } else {
                        String log = "rename: " + fileName + " failed.";
                    }
                }
            }
            String fileName = String.format("%s_%d.txt", UPLOAD_FILE_PREFIX, MAX_UPLOAD_SIZE - 1);
            result = new File(dirPath + File.separator + fileName);
        }
        return result;
    }
}
