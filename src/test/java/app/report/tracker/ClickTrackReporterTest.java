package app.report.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ApiServer;

@RunWith(AppTestRunner.class)
public class ClickTrackReporterTest {
    static long hits(String sid) {
        return TestServer.server.store().where("ad_tracks", t -> sid.equals(t.get("sid").getAsString())).size();
    }

    @Test
    public void trackerTheAdServerMissesIsKeptAndSentAgainOnFlush() throws Exception {
        TestServer.server.store().reset();
        String url = "https://track.ads-backend.example/v1/advert/track?ev=click&sid=t1";
        ClickTrackReporter reporter = ClickTrackReporter.getInstance(RuntimeEnvironment.getApplication());
        ApiServer.Route track = TestServer.server.routeOf("/v1/advert/track");
        TestServer.server.route("/v1/advert/track", r -> {
            throw new IllegalStateException("ad server down");
        });
        try {
            reporter.reportClicks(new String[]{url});
            assertTrue(SeedLogin.waitFor(() -> reporter.failedTrackers.contains(url)));
        } finally {
            TestServer.server.route("/v1/advert/track", track);
        }
        assertEquals(0, hits("t1"));

        // As the splash does at each start: the kept trackers are sent again.
        reporter.flush();
        assertTrue(SeedLogin.waitFor(() -> hits("t1") == 1 && !reporter.failedTrackers.contains(url)));
        TestServer.server.store().reset();
    }
}
