/*
 * Checks keep-alive end to end. The test adds a keep_live block to the server's remote_config and
 * registers a PushService instance as the answer to a bind, then opens MainTabActivity so the
 * config is fetched and the manager starts. It then checks the manager's state, that a start of
 * PushService was recorded among the started services, and that exactly one periodic job for
 * KeepAliveJobService is pending. Finally it drops the bound service reference and runs the job by
 * hand to see it start PushService again. The bind answer is registered before the activity opens
 * so that the bind the manager makes can be answered.
 */
package app.keeplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.MainTabActivity;
import com.google.gson.JsonObject;
import com.xb.topnews.live.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.Json;

/**
 * Keep-alive as the remote config turns it on (keep_live), fetched when the main tabs open: the
 * push service is started and bound, the watchdog job scheduled; the job starts the service again
 * once it is gone.
 */
@RunWith(AppTestRunner.class)
public class KeepAliveManagerTest {

    @Test
    public void theRemoteConfigStartsThePushServiceAndItsWatchdog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeedLogin.asMinh();
        JsonObject remote = TestServer.server.store().config().getAsJsonObject("remote_config");
        // Adding keep_live before any screen opens means the config the main tabs fetch already
        // carries it; reshow_notify_count goes with it, but no assert here reads it.
        remote.add("keep_live", Json.o("keep_live", true, "reshow_notify_count", 2));
        // the system creates the push service (process ":live") for the app's bind
        PushService push = Robolectric.setupService(PushService.class);
        // Makes a bind to PushService return the binder of this very instance, so
        // manager.connection ends up holding the service set up above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PushService.class),
                new ComponentName(app, PushService.class), push.onBind(null));

        Robolectric.buildActivity(MainTabActivity.class).setup();
        KeepAliveManager manager = KeepAliveManager.getInstance();
        // The result of waitFor is not asserted here; if the manager never starts, the asserts
        // below fail instead.
        SeedLogin.waitFor(KeepAliveManager::isRunning);

        assertTrue(manager.isKeepAliveEnabled());
        assertTrue(KeepAliveManager.isRunning());
        // The bound service runs in the test's own process, so the pid it reports equals myPid
        // only if the connection holds the binder registered above.
        assertEquals(android.os.Process.myPid(), manager.connection.pushService.getPid());
        // Started services are read off a queue in order; entries with no component or with
        // another class are skipped until a PushService start turns up, or until the queue runs
        // out and started becomes null.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && (started.getComponent() == null
                || !PushService.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // getAllPendingJobs lists every job this app has scheduled, so a size of 1 means the
        // watchdog was scheduled once and no other job is pending.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(KeepAliveJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());

        // the push service is gone: the watchdog job starts it again
        manager.connection.pushService = null;
        // Clearing the queue makes sure the intent read below comes from the job and not from the
        // first start.
        shadowOf(app).clearStartedServices();
        KeepAliveJobService job = Robolectric.setupService(KeepAliveJobService.class);
        // The job is called with null parameters; false tells the scheduler that no work is still
        // running for it.
        assertFalse(job.onStartJob(null));
        Intent again = shadowOf(app).getNextStartedService();
        assertNotNull(again);
        assertEquals(PushService.class.getName(), again.getComponent().getClassName());
    }
}
