package app.keeplive;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.xb.topnews.live.EmptyActivity;
import com.xb.topnews.live.PushService;

/**
 * Keeps the push process alive as the remote config says (RemoteConfig.KeepLive, applied through
 * KeepAliveState): starts and binds PushService, restarts it when the binding drops, holds a
 * partial wake lock for blockSuspendTime once the app has no visible activity (released when one
 * starts again), shows the one-pixel EmptyActivity when blockKill is on, and gives the interval of
 * the watchdog job (KeepAliveJobService).
 */
public class KeepAliveManager {

    /** Watchdog interval: the shortest period JobScheduler runs. */
    public static final long ALARM_INTERVAL = 15 * 60 * 1000L;

    public static class Config {
        public boolean enabled = false;
        public long blockSuspendTime = 0;
        public long blockSuspendShowTime = 0;
        public boolean blockKill = false;
        public boolean blockService = false;
    }

    public static class State {
        public final Config config = new Config();
        public boolean paused = false;
    }

    public final State state = new State();
    public final Config settings = state.config;

    public Application application;
    public KeepAliveConnection connection;

    public boolean activityStarted = false;
    public int startedActivityCount = 0;
    public PowerManager.WakeLock wakeLock;

    private static class Holder {
        static final KeepAliveManager INSTANCE = new KeepAliveManager();
    }

    public static KeepAliveManager getInstance() {
        return Holder.INSTANCE;
    }

    public static State getState() {
        return getInstance().state;
    }

    public synchronized void init(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        this.connection = new KeepAliveConnection(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher(this));
    }

    /**
     * Takes the remote keep-alive config. Turning it on starts the service and the watchdog job.
     */
    public void apply(Context context, KeepAliveState keepAliveState) {
        settings.enabled = keepAliveState.isStarted;
        settings.blockSuspendTime = keepAliveState.startTime;
        settings.blockSuspendShowTime = keepAliveState.stopTime;
        settings.blockKill = keepAliveState.isBackground;
        settings.blockService = keepAliveState.isLocked;
        Logger.log("KeepLive Manager", "apply enabled: " + settings.enabled);
        if (isKeepAliveEnabled() && isSupported()) {
            start();
            app.util2.AppUtils.scheduleKeepAlive(context.getApplicationContext());
        }
    }

    public boolean isKeepAliveEnabled() {
        return settings.enabled && !state.paused;
    }

    public long getAlarmInterval() {
        return settings.enabled ? ALARM_INTERVAL : 0;
    }

    public static boolean isSupported() {
        return getInstance().application != null;
    }

    public static boolean isRunning() {
        KeepAliveConnection connection = getInstance().connection;
        return connection != null && connection.pushService != null;
    }

    public static boolean isPullAllowed(Context context) {
        return !getState().paused;
    }

    public static void start() {
        getInstance().startService(true);
    }

    public void restartService() {
        startService(true);
    }

    /** Before API 23 the service is only started again; the next start() binds it. */
    public void restartServiceLegacy() {
        startService(false);
    }

    public static void handleServiceDisconnected() {
        if (getInstance().isKeepAliveEnabled()) {
            start();
        }
    }

    public final void startService(boolean bind) {
        Application app = this.application;
        if (app == null) {
            return;
        }
        Intent intent = new Intent(app, PushService.class);
        try {
            app.startService(intent);
        } catch (Exception e) {
            // background start not allowed (API 26+): the binding below still runs it
            Logger.log("KeepLive Manager", "startService: " + e.getMessage());
        }
        if (bind && !connection.binding && connection.pushService == null) {
            connection.binding = true;
            try {
                connection.binding = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                connection.binding = false;
            }
        }
    }

    /**
     * The app went to the background (no started activity).
     */
    public void onAllActivitiesStopped(Context context) {
        activityStarted = false;
        if (!isKeepAliveEnabled()) {
            return;
        }
        start();
        if (settings.blockSuspendTime > 0) {
            try {
                if (wakeLock == null) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "keeplive:block_suspend");
                    wakeLock.setReferenceCounted(false);
                }
                wakeLock.acquire(settings.blockSuspendTime);
            } catch (Throwable ignore) {
            }
        }
        if (settings.blockKill) {
            Intent intent = new Intent(context, EmptyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }
}
