package app.ads;

import android.app.Application;

import com.xb.jni.Encrypt;
import com.xb.topnews.ad.AdsApp;

import java.util.HashMap;
import java.util.Map;

import analytics.upload.AnalyticsEntry;
import analytics.upload.AnalyticsManager;

/**
 * What the ad analytics upload needs from the app: the process it runs in (agent), the url the
 * logs go to, and the headers that sign them (Encrypt.ssg, the app's stats upload signature).
 */
public class AdsConfigProvider implements AnalyticsManager.AnalyticsSink {
    public static final String STAT_URL = "https://apia.ads-backend.example/v1/stat/log";

    public final AdsApp app;

    public AdsConfigProvider(AdsApp app) {
        this.app = app;
    }

    /**
     * The package name (the main process); null before the app is set.
     */
    public String getAgent() {
        Application application = app.application;
        return application != null ? application.getPackageName() : null;
    }

    public String buildStatUrl(String log) {
        return STAT_URL;
    }

    public Map<String, String> signHeaders(String log) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        Application application = app.application;
        if (application != null) {
            try {
                headers.put("Sign", Encrypt.ssg(application, log));
            } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
                e.getMessage();
            }
        }
        return headers;
    }

    /**
     * Told each entry before it is stored.
     */
    public void accept(AnalyticsEntry entry) {
    }
}
