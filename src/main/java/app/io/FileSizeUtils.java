package app.io;

import java.io.File;

/** File sizes. */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /** The bytes of a file, or of every file under a directory. */
    public static long sizeOf(File file) {
        return org.apache.commons.io.FileUtils.sizeOf(file);
    }
}
