package app.image;

/** The recording SDK's log helpers under the name its storage code uses. */
public final class LogUtil {

    private LogUtil() {
    }

    /** See {@link ErrorLogger#logException}. */
    public static void logException(int aspect, String tag, Throwable e) {
        ErrorLogger.logException(aspect, tag, e);
    }

    /** A byte count for log lines, as 1.5 MB; see {@link app.util2.AppUtils#formatFileSize}. */
    public static String formatSize(long bytes) {
        return app.util2.AppUtils.formatFileSize(bytes);
    }
}
