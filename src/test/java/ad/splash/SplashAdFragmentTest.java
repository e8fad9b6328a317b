/*
 * Drives the splash screen the way the launcher opens it, with one ad record stocked on the test
 * server per test, and checks image, video and VAST splash ads. Each test stocks its ad, launches
 * SplashActivity until an SspSplashAdFragment fills R.id.ad_container, then moves the main looper
 * on to check the countdown, the hand-off to MainTabActivity, clicks, and the tracks the server
 * recorded. The @Before signs in, clears the splash config and serves the creative files; the
 * @After clears the window property and the server store, so stocked ads and tracks do not reach
 * other tests. Background work is awaited with SeedLogin.waitFor, while main-thread time is
 * advanced with idleFor.
 */
package ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.HostImages;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.MainTabActivity;
import com.community.app.views.SplashActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xb.community.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.prefs.AppPrefs;
import app.splash.SplashHelper;

@RunWith(AppTestRunner.class)
public class SplashAdFragmentTest {
    @Before
    public void signedIn() throws Exception {
        // The window is shown as on a device, so the ad's view can see that it is on screen.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        // The splash config is static and outlives a test in the same JVM, so it is cleared before
        // each launch.
        SplashHelper.currentConfig = null;
        // the creatives the ads below point at, on the ad server's file store
        for (String image : new String[]{"splash.png", "splash2.png"}) {
            // Each image is served as a 72 by 128 PNG under the file name the stocked ads below
            // link to.
            HostImages.served(image, HostImages.png(72, 128), "image/png");
        }
        for (String video : new String[]{"splash.mp4", "vast.mp4"}) {
            HostImages.served(video, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, "video/mp4");
        }
    }

    @After
    public void leaveAsBefore() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        // The ads stocked here are not left for other tests.
        TestServer.server.store().reset();
    }

    static void stock(String json) {
        // Gson's JsonParser.parseString is lenient, so the single-quoted JSON in the tests is
        // accepted.
        TestServer.server.store().add("ad_inventory", JsonParser.parseString(json).getAsJsonObject());
    }

    static long tracks(String ev, String sid) {
        // Counts the server's "ad_tracks" records whose "ev" and "sid" both match; after one click
        // on ad sp2, tracks("click", "sp2") is 1.
        return TestServer.server.store().where("ad_tracks", t -> ev.equals(t.get("ev").getAsString())
                && sid.equals(t.get("sid").getAsString())).size();
    }

    /** The splash as the launcher opens it, until its ad fragment is shown. */
    static SplashActivity launchShowingAd() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Runs create, start, resume and visible, then gives the window focus, so the activity is
        // in the state a launcher start leaves it in.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher)
                .create().start().resume().visible().windowFocusChanged(true).get();
        // The server's request log is the failure message, so a timeout shows what was asked for.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.ad_container) instanceof SspSplashAdFragment));
        return activity;
    }

    @Test
    public void imageAdShowsCountsDownThenGoesOnToMain() throws Exception {
        // show_time is 3, so the countdown shown below starts at "3".
        stock("{'placement':'splash','sid':'sp1','style_id':'splash_img','show_time':3,"
                + "'images':['https://cdn.ads-backend.example/files/splash.png'],'link':'https://shop.example/sale'}");
        SplashActivity activity = launchShowingAd();
        SspSplashAdFragment fragment = (SspSplashAdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ad_container);

        assertTrue(SeedLogin.waitFor(() -> fragment.imageView != null));
        assertTrue(activity.showingAd);
        // The count-down starts a second after the ad shows (an Rx timer, real time).
        assertTrue(SeedLogin.waitFor(() -> "3".contentEquals(fragment.countDownView.countDownText.getText())));
        // Starting from "3": after 1500 ms it reads "2"; at 2900 ms the splash is still up; at
        // 3100 ms it is finishing and MainTabActivity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2", fragment.countDownView.countDownText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clickSendsTheClickTrackerAndOpensTheLinkInsteadOfMain() throws Exception {
        // With open_type 1 and a link, the click below opens the link rather than moving on to
        // MainTabActivity.
        stock("{'placement':'splash','sid':'sp2','style_id':'splash_img','open_type':1,"
                + "'images':['https://cdn.ads-backend.example/files/splash2.png'],'link':'https://shop.example/sale'}");
        SplashActivity activity = launchShowingAd();
        SspSplashAdFragment fragment = (SspSplashAdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ad_container);
        assertTrue(SeedLogin.waitFor(() -> fragment.imageView != null));
        // The impression must be recorded once before the click, so the click track is counted on
        // its own.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> tracks("imp", "sp2") == 1));

        fragment.imageView.performClick();
        assertTrue(SeedLogin.waitFor(() -> tracks("click", "sp2") == 1));
        // The started activity carries the ad's link as its data.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example/sale", String.valueOf(web.getData()));
        // The splash waits for the user to come back instead of moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void skipGoesOnToMainAtOnce() throws Exception {
        // No show_time is given; the assertion below expects this video ad's countdown to start at
        // "5".
        stock("{'placement':'splash','sid':'sp3','style_id':'splash_video','video':'https://cdn.ads-backend.example/files/splash.mp4'}");
        SplashActivity activity = launchShowingAd();
        SspSplashAdFragment fragment = (SspSplashAdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ad_container);
        assertTrue(SeedLogin.waitFor(() -> fragment.videoView != null));
        assertTrue(SeedLogin.waitFor(() -> "5".contentEquals(fragment.countDownView.countDownText.getText())));

        fragment.countDownView.performClick();
        // Runs the main-thread work the skip click posted, so the finish and the start of
        // MainTabActivity have taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vastAdPlaysItsMediaFileAndItsClickOpensTheVideoLanding() throws Exception {
        // The VAST XML sits in a double-quoted JSON string, so its single-quoted attributes need
        // no escaping.
        stock("{'placement':'splash','sid':'sp4','style_id':'flow_vast_video','vast':\"<VAST version='2.0'><Ad><InLine>"
                + "<AdTitle>Sale</AdTitle><Creatives><Creative><Linear><Duration>00:00:05</Duration><MediaFiles>"
                + "<MediaFile type='video/mp4' width='640' height='360'>https://cdn.ads-backend.example/files/vast.mp4</MediaFile>"
                + "</MediaFiles><VideoClicks><ClickThrough>https://shop.example/vast</ClickThrough></VideoClicks>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>\"}");
        SplashActivity activity = launchShowingAd();
        SspSplashAdFragment fragment = (SspSplashAdFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ad_container);
        assertTrue(SeedLogin.waitFor(() -> fragment.container.getChildAt(0) instanceof com.xb.topnews.ad.ssp.view.SspAdView));
        // The ad's view is the container's first child, and the player is that view's first child.
        android.view.View player = ((android.view.ViewGroup) fragment.container.getChildAt(0)).getChildAt(0);
        assertTrue(player instanceof ad.nativeview.AdVideoView);

        player.performClick();
        assertTrue(SeedLogin.waitFor(() -> tracks("click", "sp4") == 1));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.xb.topnews.ad.views.AdVideoLandingActivity.class.getName(), landing.getComponent().getClassName());
        // The landing gets the VAST ClickThrough url as "extra.link".
        assertEquals("https://shop.example/vast", landing.getStringExtra("extra.link"));
    }
}
