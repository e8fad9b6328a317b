package app.image;

import android.content.Context;

import com.community.app.XApplication;

/**
 * The application context for the recording SDK's settings and storage: the one set with
 * {@link #init(Context)}, else the app's Application.
 */
public final class ContextExtractor {
    private static Context context;

    private ContextExtractor() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context appContext() {
        if (context == null && XApplication.instance != null) {
            context = XApplication.instance.getApplicationContext();
        }
        return context;
    }

    public static Context getAppContext() {
        return appContext();
    }

    public static Context getContext() {
        return appContext();
    }
}
