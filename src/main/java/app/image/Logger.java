package app.image;

import android.util.Log;

import com.smartlook.sdk.smartlook.LogListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recording SDK's log. Each line belongs to an aspect: 0 is for messages meant for the app's
 * developer and is always written; -1 is internal and written while any aspect is being debugged;
 * any other aspect is written only while {@link #setDebugAspects} lists it (or lists -1).
 */
public final class Logger {

    private static volatile List<Integer> debugAspects = Collections.emptyList();
    private static volatile LogListener logListener;

    private Logger() {
    }

    public static void setDebugAspects(List<Integer> aspects) {
        debugAspects = aspects == null ? Collections.<Integer>emptyList() : new ArrayList<>(aspects);
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }


    static boolean isLogged(int aspect) {
        if (aspect == 0) {
            return true;
        }
        List<Integer> aspects = debugAspects;
        if (aspect == -1) {
            return !aspects.isEmpty();
        }
        return aspects.contains(aspect) || aspects.contains(-1);
    }

    public static void log(int aspect, String tag, String message) {
        if (isLogged(aspect)) {
            Log.d(tag, message);
        }
    }

    /** Writes {@code message} at the android log {@code priority} (Log.VERBOSE ... Log.ERROR). */
    public static void log(int aspect, int priority, String tag, String message) {
        if (isLogged(aspect)) {
            Log.println(priority, tag, message);
        }
    }

    public static void logPerformance(int aspect, String tag, String message) {
        if (isLogged(aspect)) {
            Log.i(tag, message);
        }
    }

    public static void d(int aspect, String tag, String message) {
        log(aspect, tag, message);
    }

    public static void debug(int aspect, String tag, String message) {
        log(aspect, tag, message);
    }

    public static void i(int aspect, String tag, String message) {
        if (isLogged(aspect)) {
            Log.i(tag, message);
        }
    }

    public static void info(int aspect, String tag, String message) {
        i(aspect, tag, message);
    }

    public static void w(int aspect, String tag, String message) {
        if (isLogged(aspect)) {
            Log.w(tag, message);
        }
    }

    public static void logError(int aspect, String tag, String message) {
        if (isLogged(aspect)) {
            Log.e(tag, message);
        }
    }

    public static void e(int aspect, String tag, String message) {
        logError(aspect, tag, message);
    }
}
