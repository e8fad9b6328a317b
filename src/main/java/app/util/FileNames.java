package app.util;

import java.util.Locale;

/** File name helpers. */
public final class FileNames {

    private FileNames() {
    }

    /** The lower-case extension after the last dot of the name ("" when there is none). */
    public static String extensionOf(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
