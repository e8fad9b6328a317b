/*
 * Checks that AnalyticsManager keeps request logs in a local file until the file grows past 10240
 * bytes, and that the next submitted log then uploads the whole batch to the test server's
 * analytics collection. uploaded reads back the server records of this test's requests. lines
 * counts this test's lines in the log file, so each step can wait until the write has finished.
 */
package analytics.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonObject;
import com.xb.topnews.analytics.event.AnalyticsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(AppTestRunner.class)
public class AnalyticsManagerTest {
    /**
     * Appending a counter to this prefix gives every submitted request its own URL, for example
     * feeds?n=0, then n=1.
     */
    private static final String FEEDS = "https://api.app.example/v1/feeds?n=";

    /**
     * Records that have no log.request are skipped. The rest are kept when their URL starts with
     * FEEDS, so other app uploads are not counted.
     */
    private static List<JsonObject> uploaded() {
        return TestServer.server.store().where("analytics", o -> o.getAsJsonObject("log").has("request")
                && o.getAsJsonObject("log").getAsJsonObject("request").get("url").getAsString().startsWith(FEEDS));
    }

    /** The logs of this test's requests in the file (the app logs its own requests there too). */
    private static int lines(File file) {
        try {
            // A missing file counts as 0 lines.
            return file.exists() ? (int) Files.readAllLines(file.toPath()).stream().filter(l -> l.contains(FEEDS)).count() : 0;
        } catch (IOException e) {
            // -1 never equals a submitted count, so a failed read keeps waitFor polling.
            return -1;
        }
    }

    @Test
    public void logsAreKeptUntilTheyMakeABatchThenUploaded() throws Exception {
        TestServer.server.store().reset();
        assertNotNull(AnalyticsManager.instance);
        // The path of the file the logs are currently written to.
        File store = new File(AnalyticsManager.instance.logStore.currentPath);
        int n = 0;
        // 10 KB of logs stay on the device
        while (!store.exists() || store.length() <= 10240) {
            // Each log is waited for until it appears as a line, so the file length the loop tests
            // already includes it. The loop stops once the file is larger than 10240 bytes.
            AnalyticsManager.submitLog(new AnalyticsRequest(FEEDS + n, 1, 120 + n, true));
            n++;
            final int submitted = n;
            assertTrue(SeedLogin.waitFor(() -> lines(store) == submitted));
        }
        assertTrue(uploaded().isEmpty());

        // the next log sends them
        AnalyticsManager.submitLog(new AnalyticsRequest(FEEDS + n, 1, 120 + n, false));

        // The batch is the n logs written before the last one. The last log is not in the batch;
        // it is left in the new file.
        final int batch = n;
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> uploaded().size() == batch));
        JsonObject first = uploaded().get(0);
        assertTrue(first.has("utc"));
        JsonObject request = first.getAsJsonObject("log").getAsJsonObject("request");
        assertEquals("https://api.app.example/v1/feeds?n=0", request.get("url").getAsString());
        // The first log was submitted with n = 0, so its used_ms is 120 + 0.
        assertEquals(120, request.get("used_ms").getAsLong());
        assertTrue(request.get("success").getAsBoolean());
        // the last log starts the next batch
        assertTrue(SeedLogin.waitFor(() -> lines(store) == 1));
    }
}
