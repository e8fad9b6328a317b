package app.keeplive;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Watchdog job (scheduled by AppUtils.scheduleKeepAlive): starts the push service again when
 * keep-alive is on and it is no longer running.
 */
public class KeepAliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.log("KeepLive Watchdog", "onStartJob");
        KeepAliveManager manager = KeepAliveManager.getInstance();
        if (manager.application == null) {
            manager.init(getApplication());
        }
        if (manager.isKeepAliveEnabled() && !KeepAliveManager.isRunning()) {
            KeepAliveManager.start();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
