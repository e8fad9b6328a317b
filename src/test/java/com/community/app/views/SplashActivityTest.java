package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.community.app.views.account.FirstJoinBaActivity;
import com.community.app.views.account.FirstLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import app.prefs.AppPrefs;
import app.splash.SplashHelper;
import stubs.server.ApiServer;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {
    /** No config left prepared by an earlier test's screens: the splash loads its own. */
    @Before
    public void noPreparedConfig() {
        SplashHelper.currentConfig = null;
    }

    /** Launches the splash as the launcher does, gives it focus, waits for the config and the splash wait. */
    private SplashActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcher)
                .create().start().resume().visible().windowFocusChanged(true);
        SplashActivity activity = c.get();
        long end = System.nanoTime() + 20_000_000_000L;
        while (activity.appConfig == null && System.nanoTime() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("app config loaded from the server", activity.appConfig);
        assertFalse("still showing the splash before the wait", activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
        return activity;
    }

    private boolean serverGot(String path) {
        for (String r : TestServer.server.requests()) {
            if (r.endsWith(path)) return true;
        }
        return false;
    }

    @Test
    public void withoutTokenLoadsConfigThenOpensLoginCarryingMain() throws Exception {
        AppPrefs.setLoginToken("");
        SplashActivity activity = launch();

        assertTrue(TestServer.server.requests().toString(), serverGot("/api/user/register"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstLoginActivity.class.getName(), next.getComponent().getClassName());
        Intent dest = next.getParcelableExtra("extra.dest_intent");
        assertEquals(MainTabActivity.class.getName(), dest.getComponent().getClassName());
        Bundle extras = dest.getBundleExtra("extras");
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
        Method register = Class.forName("stubs.server.UserApi").getDeclaredMethod("register", ApiServer.Req.class);
        register.setAccessible(true);
        TestServer.server.route("/api/user/register", r -> {
            throw new ApiServer.ApiError(500, "down");
        });
        try {
            AppPrefs.setLoginToken("");
            int before = TestServer.server.requests().size();
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
            long end = System.nanoTime() + 20_000_000_000L;
            while (!TestServer.server.requests().subList(before, TestServer.server.requests().size()).contains("POST /api/user/register")
                    && System.nanoTime() < end) {
                Thread.sleep(50);
            }
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
            assertNull(activity.appConfig);
            assertFalse(activity.isFinishing());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(activity.isFinishing());
            Intent dest = shadowOf(activity).getNextStartedActivity().getParcelableExtra("extra.dest_intent");
            assertEquals(MainTabActivity.class.getName(), dest.getComponent().getClassName());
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
    public void backIsIgnoredOnTheSplash() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
