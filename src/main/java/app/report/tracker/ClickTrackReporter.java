package app.report.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.util.Logger;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends an ad's impression and click tracking urls (a GET each). Urls that fail are kept, saved,
 * and sent again on flush(); urls sent are logged. The failed set changes and is saved on one
 * thread (Schedulers.single()), one change after another, so the saved list is the whole set.
 * reportedKeys holds the impressions already counted (SspAdView's "sid:index" keys).
 */
public class ClickTrackReporter {
    public static final String PREFS_NAME = "click_track_reporter";
    public static final String KEY_FAILED_TRACKERS = "failed_trackers";
    public static final String KEY_LOGGED_TRACKERS = "logged_trackers";
    /**
     * The sent urls kept in the log; older ones drop off.
     */
    public static final int MAX_LOGGED_TRACKERS = 100;

    public static ClickTrackReporter instance;

    public final Context context;
    public final SharedPreferences prefs;
    public final Set<String> failedTrackers = Collections.synchronizedSet(new LinkedHashSet<String>());
    public final List<String> loggedTrackers = Collections.synchronizedList(new ArrayList<String>());
    public final Set<String> reportedKeys = Collections.synchronizedSet(new HashSet<String>());

    public ClickTrackReporter(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The urls that failed last time come back into the failed set before the first flush()
        // takes it.
        Observable.create(new LoadFailedTrackers(this))
                .subscribe(new AddValidTrackers(this), new IgnoreError(this));
    }

    public static synchronized ClickTrackReporter getInstance(Context context) {
        if (instance == null) {
            instance = new ClickTrackReporter(context);
        }
        return instance;
    }

    public static ClickTrackReporter from(Context context) {
        return getInstance(context);
    }

    public void report(String[] urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            report(url);
        }
    }

    public void reportClicks(String[] urls) {
        report(urls);
    }

    public void report(String url) {
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            return;
        }
        OkHttpUtils.get().url(url).build().execute(new ReportCallback(this, url));
    }

    /**
     * Sends the failed urls again; those failing again go back into the set.
     */
    public void flush() {
        final String[] urls = failedTrackers.toArray(new String[0]);
        Observable.create(new ClearFailedTrackers(this))
                .subscribeOn(Schedulers.single())
                .doOnNext(new ReplaceFailedTrackers(this))
                .subscribe(new IgnoreTrackers(this), new IgnoreError(this), new FlushFailedTrackers(this));
        report(urls);
    }

    public boolean isReported(String key) {
        return reportedKeys.contains(key);
    }

    public void saveFailedTrackers() {
        persistFailedTrackers(this, failedTrackers.toArray(new String[0]));
    }

    public static Set<String> getFailedTrackers(ClickTrackReporter reporter) {
        return reporter.failedTrackers;
    }

    public static List<String> getLoggedTrackers(ClickTrackReporter reporter) {
        return reporter.loggedTrackers;
    }

    /**
     * The failed urls saved last time, or null.
     */
    public static String[] getSavedTrackers(ClickTrackReporter reporter) {
        String json = reporter.prefs.getString(KEY_FAILED_TRACKERS, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, String[].class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void persistFailedTrackers(ClickTrackReporter reporter, String[] urls) {
        reporter.prefs.edit().putString(KEY_FAILED_TRACKERS, new Gson().toJson(urls != null ? urls : new String[0])).apply();
    }

    /**
     * Keeps the last MAX_LOGGED_TRACKERS sent urls and saves them.
     */
    public static void flushLoggedTrackers(ClickTrackReporter reporter) {
        String[] logged;
        synchronized (reporter.loggedTrackers) {
            while (reporter.loggedTrackers.size() > MAX_LOGGED_TRACKERS) {
                reporter.loggedTrackers.remove(0);
            }
            logged = reporter.loggedTrackers.toArray(new String[0]);
        }
        reporter.prefs.edit().putString(KEY_LOGGED_TRACKERS, new Gson().toJson(logged)).apply();
    }

    public static void onReportError(ClickTrackReporter reporter, String url) {
        Logger.message("report failed, kept for retry: ").append(url).toString();
    }

    public static void onReportFailure(ClickTrackReporter reporter, String url) {
        Observable.create(new AddFailedTracker(reporter, url))
                .subscribeOn(Schedulers.single())
                .subscribe(new SaveFailedTrackers(reporter), new IgnoreError(reporter));
    }

    public static void onReportSuccess(ClickTrackReporter reporter, String url) {
        Observable.create(new RemoveFailedTracker(reporter, url))
                .subscribeOn(Schedulers.single())
                .subscribe(new SaveLoggedTrackers(reporter), new IgnoreError(reporter));
    }

    public static void markTrackerSent(ClickTrackReporter reporter, String url) {
        Observable.create(new MarkTrackerSent(reporter, url))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
