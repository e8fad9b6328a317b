/*
 * Checks the stats pipeline: events are saved to a store file on the device, and once the app goes
 * to the background they go up as one batch to /api/cmu_stat, while a batch waits on the device in
 * files whose names start with upload. openAndLeaveAScreen opens and then pauses and stops
 * MediasViewerActivity, which is what sends the background upload; uploaded reads the server's
 * stats store by event name; filesLeft lists the upload files still in the store's directory. The
 * @Before step clears that directory so batches from earlier tests do not mix in. The tests cover
 * a batch that goes up, a failed batch kept as upload_0.txt and sent on the next background, and
 * an image load timing event.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.community.app.AppTestRunner;
import com.community.app.HostImages;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PageEvent;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.server.ApiServer;
import stubs.server.StatsApi;

@RunWith(AppTestRunner.class)
public class StatsTest {
    private static final String[] URLS = {"https://static.app.example/img/p1.png"};

    /** A screen of the app is opened and left: the app goes to the background. */
    private static void openAndLeaveAScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MediasViewerActivity> screen = Robolectric.buildActivity(MediasViewerActivity.class,
                MediasViewerActivity.createUrlIntent(app, URLS, 0)).setup();
        // Pausing and stopping the only screen that was set up is what puts the app in the
        // background here.
        screen.pause().stop();
    }

    private static List<JsonObject> uploaded(String eventName) {
        return TestServer.server.store().where("stats", e -> e.get("event").getAsString().equals(eventName));
    }

    /** The batches on the device (events saved since stay in the store file until the next batch). */
    private static String[] filesLeft() {
        // Only names starting with upload count, so the store file holding newer events is not
        // taken for a pending batch; list gives null for a missing directory, hence the empty
        // array.
        String[] names = new File(Stats.instance.fileStore.dir).list((dir, name) -> name.startsWith("upload"));
        return names == null ? new String[0] : names;
    }

    /** Each test starts with no stats left on the device. */
    @Before
    public void noStatsLeft() {
        SeedLogin.asMinh();
        // Deletes every file in the stats directory, the store file as well as any upload batches;
        // listFiles gives null for a missing directory, so the directory has to exist by now.
        for (File file : new File(Stats.instance.fileStore.dir).listFiles()) {
            file.delete();
        }
    }

    @Test
    public void savedEventsGoUpInOneBatchWhenTheAppGoesToTheBackground() throws Exception {
        // The click event takes its name, a read source and then key/value pairs; the asserts
        // below read them back as e, r and p, with the LIST source arriving as r = 1.
        Stats.saveEvents(new ClickEvent("img_detail", StatisticsAPI.ReadSource.LIST, "ba_id", 30001L, "post_id", 40001L));
        Stats.saveEvents(new PageEvent("post_detail", "home"));
        int before = TestServer.server.requests().size();

        openAndLeaveAScreen();

        assertTrue(TestServer.server.requests().toString(),
                SeedLogin.waitFor(() -> uploaded("click").size() == 1 && uploaded("page").size() == 1));
        JsonObject click = uploaded("click").get(0);
        assertEquals("client", click.get("module").getAsString());
        JsonObject data = click.getAsJsonObject("data");
        assertEquals("img_detail", data.get("e").getAsString());
        assertEquals(1, data.get("r").getAsInt());
        assertEquals(40001L, data.getAsJsonObject("p").get("post_id").getAsLong());
        // the user's ids go with the batch
        assertEquals(20001L, click.get("jacket_id").getAsLong());
        assertEquals(10001L, click.get("user_id").getAsLong());
        assertEquals("home", uploaded("page").get(0).getAsJsonObject("data").get("r").getAsString());
        List<String> sent = TestServer.server.requests().subList(before, TestServer.server.requests().size());
        // Both events went in one request: exactly one /api/cmu_stat call appears among the
        // requests made since before.
        assertEquals(sent.toString(), 1, sent.stream().filter(r -> r.endsWith("/api/cmu_stat")).count());
        // the uploaded batch is not kept
        assertTrue(SeedLogin.waitFor(() -> filesLeft().length == 0));
    }

    @Test
    public void aBatchTheServerFailsToTakeIsKeptAndSentNextTime() throws Exception {
        ApiServer server = TestServer.server;
        int before = server.requests().size();
        // The route throws so the upload fails; finally re-registers the stats routes through
        // StatsApi so later uploads are served again.
        server.route("/api/cmu_stat", r -> {
            throw new IllegalStateException("collector down");
        });
        try {
            Stats.saveEvents(new ClickEvent("share", StatisticsAPI.ReadSource.POST_DETAIL, "post_id", 40002L));
            // Leaving the screen sends the batch to the failing route; the wait then needs both
            // the POST to have been made and upload_0.txt to be the only upload file left.
            openAndLeaveAScreen();
            // the failed batch is back under its upload name
            assertTrue(SeedLogin.waitFor(() -> server.requests().subList(before, server.requests().size()).contains("POST /api/cmu_stat")
                    && Arrays.asList(filesLeft()).equals(Arrays.asList("upload_0.txt"))));
        } finally {
            StatsApi.register(server);
        }
        // Nothing reached the server's stats store while the route threw.
        assertTrue(uploaded("click").isEmpty());

        // A second trip to the background sends the kept batch to the restored route, after which
        // no upload file remains.
        openAndLeaveAScreen();

        assertTrue(SeedLogin.waitFor(() -> uploaded("click").size() == 1));
        assertEquals("share", uploaded("click").get(0).getAsJsonObject("data").get("e").getAsString());
        assertTrue(SeedLogin.waitFor(() -> filesLeft().length == 0));
    }

    @Test
    public void anImageTheAppLoadsIsReportedWithItsLoadTime() throws Exception {
        HostImages.inJavaMemory();
        // An address no earlier screen loaded: a picture already in the app's caches is not timed.
        String url = HostImages.served("avatar-10001.png", HostImages.png(40, 40), "image/png") + "?stats";
        ActivityController<MediasViewerActivity> screen = Robolectric.buildActivity(MediasViewerActivity.class,
                MediasViewerActivity.createUrlIntent(RuntimeEnvironment.getApplication(), new String[]{url}, 0)).setup();
        HostImages.showWindow(screen.get());
        // The picture is fetched and shown (its load time saved) before the reader leaves.
        File saved = new File(Stats.instance.fileStore.storeFilePath);
        // Polls the store file until it mentions pic_perf, since leaving before then would upload
        // a batch without the event; a read failure just counts as not yet.
        assertTrue(SeedLogin.waitFor(() -> {
            try {
                return saved.exists() && new String(Files.readAllBytes(saved.toPath())).contains("pic_perf");
            } catch (java.io.IOException e) {
                return false;
            }
        }));
        screen.pause().stop();

        // The uploaded event must carry the exact URL, success 1 and a used_ms of at least 0,
        // under module api rather than the client module of the click events.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> uploaded("pic_perf").size() == 1));
        JsonObject image = uploaded("pic_perf").get(0).getAsJsonObject("data");
        assertEquals(url, image.get("url").getAsString());
        assertEquals(1, image.get("success").getAsInt());
        assertTrue(image.get("used_ms").getAsLong() >= 0);
        assertEquals("api", uploaded("pic_perf").get(0).get("module").getAsString());
    }
}
