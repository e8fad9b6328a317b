package analytics.upload;

import app.util.Logger;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Upload source backed by files in dirPath. markUploading renames an entry to its ".tmp"
 * counterpart, removeUploading deletes that counterpart, and resumeFile renames it back.
 */
public class FileStore implements AnalyticsManager.UploadSource {
    public String dirPath;
    public String storePath;
    /** dirPath and storePath under the names the log writer reads (set with them) */
    public String dir;
    public String currentPath;

    /**
     * When useDefaultName is set, prefix is ignored and the store file is "store.txt". Otherwise
     * it is "<prefix>_store.txt"; for example, prefix "a" gives "a_store.txt".
     */
    public FileStore(boolean useDefaultName, String prefix, String dir) {
        this.dirPath = dir;
        this.dir = dir;
        if (useDefaultName) {
            this.storePath = Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, "store.txt");
            this.currentPath = this.storePath;
            return;
        }
        this.storePath = this.dirPath + File.separator + prefix + "_store.txt";
        this.currentPath = this.storePath;
    }

    public static File createUploadFile(String dirPath) {
        return nextUploadFile(dirPath);
    }

    /**
     * Returns the first free upload_N.txt slot (N below 20). When all slots are taken,
     * upload_0 is dropped, the others are shifted down by one and upload_19 is returned.
     */
    public static File nextUploadFile(String str) {
        File file = null;
        int i = 0;
        while (i < 20) {
            File file2 = new File(Logger.joinPaths(Logger.startLog(str), File.separator, String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(i)})));
            if (!file2.exists()) {
                file = file2;
                break;
            }
            i++;
        }
        // All 20 slots are taken. upload_0 is deleted, and each later file moves down one slot.
        if (file == null) {
            new File(Logger.joinPaths(Logger.startLog(str), File.separator, String.format("%s_%d.txt", new Object[]{"upload", 0}))).delete();
            // The ascending order matters. Moving 1 to 0 frees slot 1 for 2, and so on. A failed
            // rename is only logged, so that slot stays occupied.
            for (int i3 = 1; i3 < 20; i3++) {
                File file3 = new File(Logger.joinPaths(Logger.startLog(str), File.separator, String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(i3)})));
                File file4 = new File(Logger.joinPaths(Logger.startLog(str), File.separator, String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(i3 - 1)})));
                if (file3.exists()) {
                    if (file3.renameTo(file4)) {
                        String message = "rename: " + file3.getName() + " to: " + file4.getName();
                    } else {
                        Logger.logInnerFormatted("rename: ", file3.getName(), " failed.");
                    }
                }
            }
            file = new File(Logger.joinPaths(Logger.startLog(str), File.separator, String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(19)})));
        }
        return file;
    }

    @Override
    public boolean removeUploading(String str) {
        // A null dirPath means there is no directory. Every operation then reports failure, or
        // null for reads.
        if (this.dirPath == null) {
            return false;
        }
        if (new File(Logger.logInnerText(Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, str), ".tmp")).delete()) {
            return true;
        }
        return false;
    }

    @Override
    public String getUploadingLog(String str) {
        if (this.dirPath == null) {
            return null;
        }
        try {
            // Reads with the platform default charset. An I/O failure returns null, the same
            // result as a null dirPath.
            return FileUtils.readFileToString(new File(Logger.logInnerText(Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, str), ".tmp")), Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean markUploading(String str) {
        if (this.dirPath == null) {
            return false;
        }
        String path = Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, str);
        // Returns false when the entry is absent or the rename is refused. In that case nothing is
        // marked.
        if (new File(path).renameTo(new File(Logger.logInnerText(path, ".tmp")))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean resumeFile(String str) {
        if (this.dirPath == null) {
            return false;
        }
        String path = Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, str);
        File file = new File(Logger.logInnerText(path, ".tmp"));
        File file2 = new File(path);
        boolean renameTo = file.renameTo(file2);
        // The original name cannot be restored, so the ".tmp" file goes into the next upload_N
        // slot under dirPath. Slots rotate if all 20 are used.
        if (!renameTo) {
            File nextUploadFile = nextUploadFile(this.dirPath);
            renameTo = file.renameTo(nextUploadFile);
            Logger.logInnerBuilder("recover2Upload: ", str, " resume file name: ").append(nextUploadFile.getName()).append(" ").append(renameTo).toString();
            return renameTo;
        }
        Logger.logInnerFormatted("recover2Upload: ", str, " resume file name");
        return renameTo;
    }
}
