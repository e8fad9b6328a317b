/*
 * Tracks every activity of the application through lifecycle callbacks, keeping two counters:
 * activityCount (created minus destroyed) and startedCount (started minus stopped), plus the list
 * of live activities and a weak reference to the resumed one. The first start after all activities
 * were stopped runs the foreground work: a session reset after 30 idle minutes, a possible splash
 * ad launch, and connecting the IM socket in the main process. When the last started activity
 * stops, it records the background time, uploads stats, schedules a delayed socket disconnect and
 * clears image memory caches. The query methods only read these fields, and several of them are
 * aliases of each other.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.community.app.XApplication;
import com.community.app.views.MainTabActivity;
import com.community.app.views.SplashActivity;

import app.cache.MemoryCache;
import draft.DraftStore;
import draft.PostDraft;
import app.im.socket.ImDispatcher;
import app.im.socket.ImManager;
import app.im.socket.ImSocketListener;
import app.im.socket.SocketClient;
import app.prefs.TempConfigStore;
import app.smartlook.SmartlookChecker;
import app.splash.SplashHelper;
import app.stats.Stats;
import app.stats.UploadAllTask;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Application context, so holding it does not keep any activity alive.
     */
    public Context appContext;
    /**
     * Incremented on create and decremented on destroy, so it stays above 0 while any activity
     * instance exists, in front or not.
     */
    public int activityCount = 0;
    /**
     * Started minus stopped; above 0 means at least one activity is visible, which is what
     * isInForeground reports.
     */
    public int startedCount = 0;
    /**
     * Written at the end of every start and at every stop; the start path reads the old value
     * first, so the timeout check measures the time since the previous start or stop.
     */
    public long lastActiveTime = 0L;
    /**
     * Kept in creation order and shrunk on destroy; getActivities returns this same list, so
     * callers see and share later changes.
     */
    public List<Activity> activities = new LinkedList<>();
    /**
     * Weak so that a finished activity can still be collected; replaced on each resume and cleared
     * on pause.
     */
    public WeakReference<Activity> resumedActivity;
    /**
     * Written only when startedCount drops to 0.
     */
    public long lastStopTime = 0L;
    /**
     * When the app last went to the background (no activity started any more); 0 until then.
     */
    public long backgroundTime = 0L;
    /**
     * Read only to build the create-to-start time in the started log text.
     */
    public long lastCreateTime;

    public ActivityLifecycleTracker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns null before the first resume, after a pause, or once the activity has been
     * collected.
     */
    public Activity getResumedActivity() {

        WeakReference<Activity> resumedActivity = this.resumedActivity;
        if (resumedActivity != null) {
            Activity activity = resumedActivity.get();
            return activity;
        } else {
            return null;
        }

    }

    public boolean isInForeground() {
        return this.startedCount > 0;
    }

    public int getCreatedCount() {
        return this.activityCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        new StringBuilder("onActivityCreated: ").append(activity.getClass().getName()).toString();
        this.lastCreateTime = System.currentTimeMillis();
        ++this.activityCount;
        this.activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        new StringBuilder("onActivityStarted: ").append(activity.getClass().getName()).append(", used: ").append(System.currentTimeMillis() - this.lastCreateTime).append("ms").toString();
        // true when the app moves from background to foreground
        boolean becameForeground = (this.startedCount++) <= 0 && this.startedCount > 0;
        // Example: startedCount 0 makes the post-increment compare 0 <= 0 and the new value 1 > 0,
        // so this is true; from 1 it is false, so only the first start after the background runs
        // this block.
        if (becameForeground) {
            SmartlookChecker.getInstance().init();
            // 30 minutes since the last activity change
            boolean isSessionTimeout = (System.currentTimeMillis() - this.lastActiveTime) >= 1800000L;
            // Example: at process start lastActiveTime is 0, so the difference is far above
            // 1800000 and the first foreground always counts as a timeout.
            if (isSessionTimeout) {
                TempConfigStore.getInstance(appContext).resetPlayVideoMobile();
                // Reset the status of stored drafts in the background
                Single.create((SingleOnSubscribe<Object>) emitter -> {
                    // Runs on the io scheduler and sets every stored draft with a nonzero status
                    // back to 0; the Single never calls its emitter and only serves to move this
                    // loop off the main thread.
                    DraftStore draftStore = new DraftStore(appContext);
                    for (PostDraft draft : draftStore.loadAll()) {
                        if (draft.status != 0) {
                            draftStore.updateStatus(draft.id, 0);
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }

            if (SplashHelper.canTryShowSplash(activity)) {
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.setAction("action.show_ad");
                // The launch goes through the application context rather than an activity, and
                // Android needs FLAG_ACTIVITY_NEW_TASK for that.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.appContext.startActivity(intent);
            }

            // The socket is set up only in the main process.
            if (AppUtils.isMainProcess(this.appContext)) {
                ImDispatcher dispatcher = ImManager.getInstance().dispatcher;
                SocketClient socket = dispatcher.socket;
                // The shared socket client is created lazily the first time, with a listener bound
                // to the same dispatcher.
                if (socket == null) {
                    dispatcher.socket = new SocketClient("ws://chat.example/ws");
                    ImSocketListener listener = new ImSocketListener(dispatcher);
                    dispatcher.socket.listener = listener;
                }

                socket = dispatcher.socket;
                if (socket != null) {
                    // Removes pending messages of type 1 from the socket handler, then connects
                    // only when not already connected, so repeated foregrounds do not open a
                    // second connection.
                    socket.handler.removeMessages(1);
                    if (!socket.isConnected()) {
                        socket.connect();
                    }
                }

            }
        }

        // For SplashActivity the component init runs on every start, not only on the switch to
        // foreground.
        if (activity instanceof SplashActivity) {
            XApplication.instance.getComponent().init();
        }

        // Updated last, after the timeout check above has read the previous value.
        this.lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // clear() empties the existing reference object, so getResumedActivity returns null until
        // the next resume.
        this.resumedActivity.clear();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        new StringBuilder("onActivityStopped: ").append(activity.getClass().getName()).toString();
        this.lastActiveTime = System.currentTimeMillis();
        --(this.startedCount);
        boolean isForeground = startedCount > 0;
        // Example: one started activity stops, startedCount goes from 1 to 0 and this block runs;
        // when one activity opens another, the new one usually starts before the old one stops, so
        // the count stays above 0.
        if (!isForeground) {
            lastStopTime = System.currentTimeMillis();
            backgroundTime = lastStopTime;
            // Stats uploads and the socket shutdown happen only in the main process; the
            // disconnect is delayed by 10000 ms rather than done at once.
            if (AppUtils.isMainProcess(this.appContext)) {
                XApplication.instance.getComponent().init();
                Stats.ensureInitialized();
                Stats.instance.serialExecutor.execute(new UploadAllTask());
                Stats.uploadAll();

                SocketClient socket = ImManager.getInstance().dispatcher.socket;
                if (socket != null) {
                    socket.scheduleDisconnect(10000L);
                }
            }

            // getImagePipeline needs Fresco to be initialized, so the caches are cleared only when
            // it has been.
            if (com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
            }

            System.gc();
            MemoryCache.cache.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.activities.remove(activity);
        // Destroying MainTabActivity resets the mobile video flag, clears the splash show time and
        // disconnects the socket at once, unlike the delayed disconnect on stop.
        if (activity instanceof MainTabActivity) {
            TempConfigStore.getInstance(this.appContext).resetPlayVideoMobile();

            SplashHelper.clearSplashShowTime();

            SocketClient socket = ImManager.getInstance().dispatcher.socket;
            if (socket != null) {
                socket.disconnect();
            }
        }

        --(this.activityCount);
        int count = this.activityCount;
    }

    public List<Activity> getActivities() {
        return this.activities;
    }

    public boolean isForeground() {
        return isInForeground();
    }

    public boolean isAppForeground() {
        return isInForeground();
    }

    /**
     * Open while at least one activity is created and not yet destroyed, in front or not.
     */
    public boolean isOpened() {
        return this.activityCount > 0;
    }

    public boolean isAppOpened() {
        return isOpened();
    }

    public int getActivityCount() {
        return this.activityCount;
    }

    public Activity getTopActivity() {
        return getResumedActivity();
    }

    public Activity getCurrentActivity() {
        return getResumedActivity();
    }

}
