/*
 * Keeps log files on disk for an uploader that works through AnalyticsManager.UploadSource, naming
 * each file by a name under dirPath. An upload follows a fixed order. markUploading renames the
 * file to a ".tmp" companion, and getUploadingLog reads that companion. Then removeUploading
 * deletes it after a successful upload, or resumeFile renames it back for another try. New upload
 * files come from nextUploadFile, which hands out upload_0 to upload_19 as a rotating set. Every
 * instance method returns false or null without touching the disk while dirPath is null.
 */
package analytics.upload;

import app.util.Logger;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public class FileStore implements AnalyticsManager.UploadSource {
    public String dirPath;
    public String storePath;
    /** dirPath and storePath under the names the log writer reads (set with them) */
    public String dir;
    public String currentPath;

    /**
     * With useDefaultName the store file is store.txt in dir and prefix is ignored. Otherwise it
     * is prefix followed by "_store.txt", so prefix "ev" gives dir/ev_store.txt. The first branch
     * joins through Logger.joinPaths and the second by plain concatenation.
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

    /**
     * Gives the same result as nextUploadFile; it only delegates.
     */
    public static File createUploadFile(String dirPath) {
        return nextUploadFile(dirPath);
    }

    /**
     * Returns the first free upload_N.txt slot (N below 20). When all slots are taken,
     * upload_0 is dropped, the others are shifted down by one and upload_19 is returned.
     */
    public static File nextUploadFile(String dirPath) {
        // Slots are probed in order and the lowest missing one wins. With upload_0 to upload_4
        // present and upload_5 absent, the result is upload_5 even if upload_7 exists. The File is
        // only named here, not created.
        File file = null;
        int i = 0;
        while (i < 20) {
            File candidate = new File(Logger.joinPaths(Logger.startLog(dirPath), File.separator, String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(i)})));
            if (!candidate.exists()) {
                file = candidate;
                break;
            }
            i++;
        }
        // All 20 slots exist. The oldest is deleted, then upload_1 to upload_19 are shifted down
        // one at a time in ascending order, so each target has just been vacated by the step
        // before.
        if (file == null) {
            new File(Logger.joinPaths(Logger.startLog(dirPath), File.separator, String.format("%s_%d.txt", new Object[]{"upload", 0}))).delete();
            for (int slot = 1; slot < 20; slot++) {
                File source = new File(Logger.joinPaths(Logger.startLog(dirPath), File.separator, String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(slot)})));
                File target = new File(Logger.joinPaths(Logger.startLog(dirPath), File.separator, String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(slot - 1)})));
                if (source.exists()) {
                    if (source.renameTo(target)) {
                        String message = "rename: " + source.getName() + " to: " + target.getName();
                    } else {
                        // A failed rename is only logged, and the loop goes on with the next slot.
                        Logger.logInnerFormatted("rename: ", source.getName(), " failed.");
                    }
                }
            }
            file = new File(Logger.joinPaths(Logger.startLog(dirPath), File.separator, String.format("%s_%d.txt", new Object[]{"upload", Integer.valueOf(19)})));
        }
        return file;
    }

    @Override
    public boolean removeUploading(String fileName) {
        if (this.dirPath == null) {
            return false;
        }
        // Deletes only the ".tmp" companion made by markUploading. False covers both a missing
        // companion and a failed delete.
        if (new File(Logger.logInnerText(Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, fileName), ".tmp")).delete()) {
            return true;
        }
        return false;
    }

    @Override
    public String getUploadingLog(String fileName) {
        if (this.dirPath == null) {
            return null;
        }
        try {
            // Reads the whole companion in the platform default charset. A read failure is printed
            // and returned as null, the same result as a null dirPath, so callers cannot tell the
            // two apart.
            return FileUtils.readFileToString(new File(Logger.logInnerText(Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, fileName), ".tmp")), Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean markUploading(String fileName) {
        if (this.dirPath == null) {
            return false;
        }
        String path = Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, fileName);
        // False means the rename failed, for example because the file is missing or because
        // renameTo on this platform will not replace an existing companion.
        if (new File(path).renameTo(new File(Logger.logInnerText(path, ".tmp")))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean resumeFile(String fileName) {
        if (this.dirPath == null) {
            return false;
        }
        String path = Logger.joinPaths(new StringBuilder().append(this.dirPath), File.separator, fileName);
        File tmpFile = new File(Logger.logInnerText(path, ".tmp"));
        File original = new File(path);
        boolean renameTo = tmpFile.renameTo(original);
        if (!renameTo) {
            // If the original name cannot be restored, the companion is moved into a free upload
            // slot so its content is kept for a later upload. The result then reflects that second
            // rename.
            File nextUploadFile = nextUploadFile(this.dirPath);
            renameTo = tmpFile.renameTo(nextUploadFile);
            Logger.logInnerBuilder("recover2Upload: ", fileName, " resume file name: ").append(nextUploadFile.getName()).append(" ").append(renameTo).toString();
            return renameTo;
        }
        Logger.logInnerFormatted("recover2Upload: ", fileName, " resume file name");
        return renameTo;
    }
}
