/*
 * Checks that click trackers whose requests fail are kept and sent again. The test swaps the
 * /v1/advert/track route for one that throws, reports eight tracker URLs and waits until all of
 * them are both in failedTrackers and in the saved list, then puts the old route back. Clearing
 * ClickTrackReporter.instance forces getInstance to build a new reporter, which is how a restart
 * is made; that reporter starts from the saved list, and flush must send each URL exactly once and
 * leave failedTrackers empty.
 */
package app.report.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubs.server.ApiServer;

@RunWith(AppTestRunner.class)
public class ClickTrackReporterTest {
    /**
     * Counts the track hits the server stored for one sid, the query parameter that tells the
     * eight URLs apart.
     */
    static long hits(String sid) {
        return TestServer.server.store().where("ad_tracks", t -> sid.equals(t.get("sid").getAsString())).size();
    }

    @Test
    public void trackersTheAdServerMissesAreKeptAndSentAgainAfterARestart() throws Exception {
        // The store is reset at the start and at the end so hits from other tests never count.
        TestServer.server.store().reset();
        String[] urls = new String[8];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "https://track.ads-backend.example/v1/advert/track?ev=click&sid=t" + i;
        }
        ClickTrackReporter.instance = null;
        ClickTrackReporter reporter = ClickTrackReporter.getInstance(RuntimeEnvironment.getApplication());
        // The current route is kept so that finally can restore it even when a wait fails.
        ApiServer.Route track = TestServer.server.routeOf("/v1/advert/track");
        TestServer.server.route("/v1/advert/track", r -> {
            throw new IllegalStateException("ad server down");
        });
        try {
            reporter.reportClicks(urls);
            assertTrue(SeedLogin.waitFor(() -> reporter.failedTrackers.containsAll(Arrays.asList(urls))));
            // the saved list is the whole set once the reports are done
            assertTrue(SeedLogin.waitFor(() -> {
                String[] saved = ClickTrackReporter.getSavedTrackers(reporter);
                return saved != null && Arrays.asList(saved).containsAll(Arrays.asList(urls));
            }));
        } finally {
            TestServer.server.route("/v1/advert/track", track);
        }
        assertEquals(0, hits("t0"));

        // A restart: the reporter is made again from the saved list, and the splash sends the kept
        // trackers as it does at each start.
        ClickTrackReporter.instance = null;
        ClickTrackReporter restarted = ClickTrackReporter.getInstance(RuntimeEnvironment.getApplication());
        restarted.flush();
        List<String> sids = Arrays.asList("t0", "t1", "t2", "t3", "t4", "t5", "t6", "t7");
        assertTrue(TestServer.server.store().list("ad_tracks").toString(), SeedLogin.waitFor(
                () -> sids.stream().allMatch(sid -> hits(sid) == 1) && restarted.failedTrackers.isEmpty()));
        TestServer.server.store().reset();
    }
}
