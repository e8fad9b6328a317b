/*
 * Robolectric tests of the splash screen, which loads the app config from the server, waits a
 * minimum time and then starts the next screen. Without a token it starts login and with a
 * first-join flag it starts first-join, each carrying a dest_intent to the main tabs; otherwise it
 * starts the main tabs directly. The launch helper polls in real time until the config arrives,
 * then advances the main looper's clock past the splash wait. Other tests run that wait by hand to
 * pin its bounds. The remote-config tests clear two singletons and edit the store's remote_config,
 * and their finally blocks undo both.
 */
package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.AppConfig;
import com.community.app.views.account.FirstJoinBaActivity;
import com.community.app.views.account.FirstLoginActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import app.prefs.AppPrefs;
import app.remoteconfig.RemoteConfigManager;
import app.remoteconfig.RemoteConfigManager2;
import app.remoteconfig.WebPageIntents;
import app.splash.SplashHelper;
import stubs.server.ApiServer;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {
    /** No config left prepared by an earlier test's screens: the splash loads its own. */
    @Before
    public void noPreparedConfig() {
        // A config left in SplashHelper.currentConfig would let the splash skip the server load
        // and take the shorter prepared-config wait.
        SplashHelper.currentConfig = null;
    }

    /** Launches the splash as the launcher does, gives it focus, waits for the config and the splash wait. */
    private SplashActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcher)
                .create().start().resume().visible().windowFocusChanged(true);
        SplashActivity activity = c.get();
        // 20_000_000_000 ns is a 20 second real-time cap on waiting for the config.
        long end = System.nanoTime() + 20_000_000_000L;
        // Sleeping lets the background load run, and idling the main looper delivers its result
        // posted to the main thread.
        while (activity.appConfig == null && System.nanoTime() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("app config loaded from the server", activity.appConfig);
        assertFalse("still showing the splash before the wait", activity.isFinishing());
        // Six seconds of looper clock passes the longest splash wait, which the failing-config
        // test places between 4.5 and 5.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
        return activity;
    }

    private boolean serverGot(String path) {
        // Requests are recorded as method plus path, such as "POST /api/user/register", so
        // endsWith matches the path whatever the method.
        for (String r : TestServer.server.requests()) {
            if (r.endsWith(path)) return true;
        }
        return false;
    }

    @Test
    public void withoutTokenLoadsConfigThenOpensLoginCarryingMain() throws Exception {
        AppPrefs.setLoginToken("");
        SplashActivity activity = launch();

        // Without a token, the config load goes through the register endpoint.
        assertTrue(TestServer.server.requests().toString(), serverGot("/api/user/register"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstLoginActivity.class.getName(), next.getComponent().getClassName());
        Intent dest = next.getParcelableExtra("extra.dest_intent");
        assertEquals(MainTabActivity.class.getName(), dest.getComponent().getClassName());
        Bundle extras = dest.getBundleExtra("extras");
        // The registered flag is set only when the config loaded; compare the failing case below,
        // where no extras bundle is sent.
        assertTrue(extras.getBoolean("extra.registered"));
    }

    @Test
    public void withTokenOpensMainTabs() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setFirstJoinBa(false);
        SplashActivity activity = launch();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTokenOnFirstJoinOpensFirstJoinBa() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setFirstJoinBa(true);
        SplashActivity activity = launch();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstJoinBaActivity.class.getName(), next.getComponent().getClassName());
        Intent dest = next.getParcelableExtra("extra.dest_intent");
        assertEquals(MainTabActivity.class.getName(), dest.getComponent().getClassName());
    }

    @Test
    public void whenTheConfigFailsTheSplashStillMovesOnAtItsLongestWait() throws Exception {
        // The stub's own register handler is fetched by reflection so the finally block can
        // reinstall it after the failing route.
        Method register = Class.forName("stubs.server.UserApi").getDeclaredMethod("register", ApiServer.Req.class);
        register.setAccessible(true);
        TestServer.server.route("/api/user/register", r -> {
            throw new ApiServer.ApiError(500, "down");
        });
        try {
            AppPrefs.setLoginToken("");
            // Only requests made after this count are searched, so a register call from an earlier
            // test cannot end the wait.
            int before = TestServer.server.requests().size();
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
            long end = System.nanoTime() + 20_000_000_000L;
            while (!TestServer.server.requests().subList(before, TestServer.server.requests().size()).contains("POST /api/user/register")
                    && System.nanoTime() < end) {
                Thread.sleep(50);
            }
            // Gives the failed call time to be handled off the main thread before any looper time
            // passes.
            Thread.sleep(300);
            // At 4.5 s the splash is still waiting and at 5.5 s it has moved on, which brackets
            // its longest wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
            assertNull(activity.appConfig);
            assertFalse(activity.isFinishing());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(activity.isFinishing());
            Intent dest = shadowOf(activity).getNextStartedActivity().getParcelableExtra("extra.dest_intent");
            assertEquals(MainTabActivity.class.getName(), dest.getComponent().getClassName());
            // No config means no extras bundle on the main-tab destination.
            assertNull(dest.getBundleExtra("extras"));
        } finally {
            TestServer.server.route("/api/user/register", r -> {
                try {
                    return (com.google.gson.JsonObject) register.invoke(null, r);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    @Test
    public void withASessionTheRemoteConfigIsFetchedKeptAndApplied() throws Exception {
        // Neither a fetch left in flight nor a config kept in memory by an earlier test.
        RemoteConfigManager.instance = null;
        RemoteConfigManager2.instance = null;
        JsonObject webView = new JsonObject();
        // Turns off the web pages' separate process through the remote config.
        webView.addProperty("multi_process", false);
        JsonObject remote = TestServer.server.store().config().getAsJsonObject("remote_config");
        remote.add("webview_config", webView);
        try {
            AppPrefs.setLoginToken("seed-token-minh");
            AppPrefs.setFirstJoinBa(false);
            launch();
            Context app = RuntimeEnvironment.getApplication();
            // Saved by the fetch's save thread, which then turns the web pages' own process off.
            assertTrue(TestServer.server.requests().toString(),
                    SeedLogin.waitFor(() -> !RemoteConfigManager2.isMultiProcessEnabled(app)));

            // The second read comes from a new instance, so the value of 5 must have been saved
            // and not only kept in the singleton's memory.
            assertEquals(5, RemoteConfigManager2.getInstance(app).getConfig().getMaxJacketCount());
            assertEquals(5, new RemoteConfigManager2(app).getConfig().getMaxJacketCount());
            // With multi-process off, a web page intent resolves to WebViewActivity.
            Intent page = WebPageIntents.createIntent(app, "https://www.forum.example/help.html", null, false);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        } finally {
            // Undone even on failure, since the store's config object is kept beyond this test.
            remote.remove("webview_config");
            RemoteConfigManager2.instance = null;
        }
    }

    @Test
    public void aDomainLevelThatIsNoNumberLeavesTheRestOfTheRemoteConfigApplied() throws Exception {
        RemoteConfigManager.instance = null;
        RemoteConfigManager2.instance = null;
        JsonObject remote = TestServer.server.store().config().getAsJsonObject("remote_config");
        // a domain's level sent as a word, not a number
        JsonObject levels = new JsonObject();
        // A string where a number is expected. The account_sync part after it must still take
        // effect, showing one bad entry does not stop the rest of the config.
        levels.addProperty("forum.example", "all");
        remote.add("domain_levels", levels);
        JsonObject sync = new JsonObject();
        sync.addProperty("syncable", 1);
        sync.addProperty("poll_frequency", 3600);
        remote.add("account_sync", sync);
        try {
            AppPrefs.setLoginToken("seed-token-minh");
            AppPrefs.setFirstJoinBa(false);
            launch();
            Context app = RuntimeEnvironment.getApplication();
            // the app's account is then synced as the config says
            Account account = new Account(app.getString(R.string.app_name), app.getString(R.string.account_auth_type));
            String authority = app.getString(R.string.account_sync_authority);
            assertTrue(SeedLogin.waitFor(() -> ContentResolver.getIsSyncable(account, authority) == 1));
            // The periodic sync's period matches poll_frequency, 3600 seconds.
            assertEquals(3600, ContentResolver.getPeriodicSyncs(account, authority).get(0).period);
        } finally {
            remote.remove("domain_levels");
            remote.remove("account_sync");
            RemoteConfigManager2.instance = null;
        }
    }

    /** The shortest wait with a config already prepared: 2 s, and 3 s on the app's first open. */
    @Test
    public void aPreparedConfigMovesOnAfterTheShortestWaitOneSecondLongerOnTheFirstOpen() {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setFirstJoinBa(false);
        // The first pass is the app's first open and needs 3000 ms; the second is a later open and
        // needs 2000 ms.
        for (long shortest : new long[]{3000, 2000}) {
            // A prepared config means the splash does no server load and takes the shortest wait.
            SplashHelper.currentConfig = new AppConfig();
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
            // Checks 100 ms either side of the bound: for example, not finished at 2900 ms and
            // finished at 3100 ms on the first open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shortest - 100));
            assertFalse("still waiting before " + shortest + " ms", activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue("moved on at " + shortest + " ms", activity.isFinishing());
            assertEquals(MainTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backIsIgnoredOnTheSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back must not close the splash while it is still deciding where to go.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
