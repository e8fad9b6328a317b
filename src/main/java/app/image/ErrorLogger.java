package app.image;

import android.util.Log;

import java.util.Locale;

/** Errors for the recording SDK's {@link Logger}: thrown exceptions and invalid settings. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    /** Writes {@code e} with its stack trace as an error of {@code aspect}. */
    public static void log(int aspect, String tag, Throwable e) {
        Logger.logError(aspect, tag, Log.getStackTraceString(e));
    }

    public static void logException(int aspect, String tag, Throwable e) {
        log(aspect, tag, e);
    }

    /**
     * The log line for installing the touch and attachment callbacks on a window: code 0
     * installed, 1 already installed, 3 no installer for the window's type, anything else failed.
     */
    public static String formatInstallResult(int code, Object decorView) {
        String result;
        switch (code) {
            case 0:
                result = "SUCCESSFUL";
                break;
            case 1:
                result = "ALREADY INSTALLED";
                break;
            case 3:
                result = "UNSUPPORTED WINDOW";
                break;
            default:
                result = "FAILED (code " + code + ")";
                break;
        }
        String view = decorView != null ? decorView.getClass().getSimpleName() : "null";
        return "Window callbacks installation on " + view + ": " + result;
    }

    /** The message for a setting outside [min, max] replaced by {@code used}. */
    public static String formatError(int min, int max, int used) {
        return String.format(Locale.US, "Value out of range [%d, %d], %d is used instead!", min, max, used);
    }
}
