/*
 * Robolectric tests that drive the main tab screen against an in-process stub API server, whose
 * store holds seeded users, boards, posts and config. Each test first sets a login, either a bare
 * token in AppPrefs or a full seeded login through SeedLogin, and then builds the activity, mostly
 * with the same intent the splash would send. It then idles the main looper or polls with
 * SeedLogin.waitFor until server requests or UI state settle. A test that swaps a server route
 * keeps the old route and puts it back in a finally block, and tearDown resets the store, so later
 * tests see the normal answers.
 */
package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.XApplication;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.service.LocationTrackerService;
import com.community.app.views.account.FirstLoginActivity;
import com.community.app.views.personal.MyPostActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;
import com.xb.topnews.views.RouteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.discover.ba.MyBaTabFragment;
import app.identity.ui.IdentityAdapter;
import app.discover.ba.PlazaFragment;
import app.prefs.AppPrefs;
import app.splash.SplashHelper;
import app.web.BridgeWebView;
import stubs.server.ApiServer;
import stubs.server.Json;

@RunWith(AppTestRunner.class)
public class MainTabActivityTest {
    @After
    public void tearDown() {
        // Drops the entries a test added to the store, such as local events and likes, so they
        // cannot leak into the next test's answers.
        TestServer.server.store().reset();
    }

    /** The intent the splash builds once the config is loaded. */
    private static Intent fromSplash() {
        // Nests the flags under the "extras" key with extra.registered true, the same shape the
        // splash test checks on the destination intent once a config has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("extra.registered", true);
        intent.putExtra("extras", extras);
        return intent;
    }

    @Test
    public void showsBuiltInHomeTabsAndSwitchesBetweenThem() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        // Pinned to false because, in the splash flow, true sends the user to the first-join
        // screen instead of the main tabs.
        AppPrefs.setFirstJoinBa(false);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup();
        MainTabActivity activity = controller.get();
        // Runs the work posted during setup so the tab buttons and fragments exist before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.tabButtons.size());
        assertEquals("My boards", activity.tabButtons.get(0).title.getText().toString());
        assertEquals("Discover", activity.tabButtons.get(1).title.getText().toString());
        // The built-in tabs' selected icons are the pinned mipmap ids.
        String res = "res://" + activity.getPackageName() + "/";
        assertEquals(res + R.mipmap.ic_tab_home_selected, activity.tabs.get(0).getSelectedIconUrl());
        assertEquals(res + R.mipmap.ic_tab_ba_selected, activity.tabs.get(1).getSelectedIconUrl());
        assertEquals(0, activity.getSelectedIndex());
        assertTrue(activity.tabs.get(0).isAdded());

        // Tabs are shown and hidden rather than replaced, so after the switch tab 0 is still added
        // but hidden.
        activity.tabButtons.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.getSelectedIndex());
        assertTrue(activity.tabs.get(1).isAdded());
        assertFalse(activity.tabs.get(1).isHidden());
        assertTrue(activity.tabs.get(0).isHidden());

        // A tab link opened over the main screen (a page's or a push's, through RouteActivity): its
        // launch mode has the system hand the intent to the open main screen, which shows the tab.
        Intent intent = new Intent(activity, RouteActivity.class).putExtra("extra.url", "vncommunity://home?tab=home");
        // Robolectric does not deliver started activities by itself, so the intent that
        // RouteActivity started is taken from its shadow and handed over by hand with newIntent.
        // The singleTask check shows the system would do the same.
        Intent link = shadowOf(Robolectric.buildActivity(RouteActivity.class, intent).setup().get()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().getActivityInfo(link.getComponent(), 0).launchMode);
        controller.newIntent(link);
        shadowOf(Looper.getMainLooper()).idle();
        // The link's tab=home query selects index 0 again, reversing the earlier click on tab 1.
        assertEquals(0, activity.getSelectedIndex());
        assertFalse(activity.tabs.get(0).isHidden());
    }

    /** The web view of the popup window shown over the app's screens, null when none is. */
    private static BridgeWebView popupPage() {
        // Walks every root view registered with the window manager and takes the first whose first
        // child is a BridgeWebView, which is how the popup window's page is recognised. It returns
        // null while no such window is attached.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0
                    && ((ViewGroup) root).getChildAt(0) instanceof BridgeWebView) {
                return (BridgeWebView) ((ViewGroup) root).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void aServerPopupShowsItsPageOverTheMainTabsUntilThePageClosesIt() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        String page = "https://www.forum.example/event/gift.html";
        // The stored event asks for an open_popup action whose window is 80% of the screen width
        // and 200 dp high, loading the given page.
        TestServer.server.store().add("local_events", Json.o("event_id", "ev-7", "event_name", "popup_webview",
                "action_enum", "open_popup", "event_enum", "new_user_gift",
                "params", Json.o("screen", "news_detail", "url", page, "window", Json.o("width", "80vw", "height", "200dp"))));
        // As the real server does when it has events for the user: an answer (here the boards
        // the main screen's first tab loads) carries local_event.
        String path = "/api/ba/discover/rec_ba_list_v3";
        // The original handler is kept both to build the wrapped answer and to restore the route
        // in the finally block.
        ApiServer.Route route = TestServer.server.routeOf(path);
        TestServer.server.route(path, r -> {
            JsonObject answer = route.handle(r);
            // A non-zero local_event count in an ordinary answer is what makes the app fetch the
            // event list; the POST is asserted below.
            answer.add("local_event", Json.o("count", 1));
            return answer;
        });
        MainTabActivity activity;
        try {
            activity = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup().get();
            assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> popupPage() != null));
        } finally {
            // Restored even when the wait fails, since the wrapped route would otherwise add
            // local_event to every later test's board list.
            TestServer.server.route(path, route);
        }
        BridgeWebView web = popupPage();
        assertTrue(TestServer.server.requests().contains("POST /v1/local_event/list"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The width is multiplied before dividing, so a 1080 px wide screen gives 1080 * 80 / 100
        // = 864 px on the web view's parent.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 80 / 100,
                ((View) web.getParent()).getLayoutParams().width);

        // The page closes its popup through the bridge the window gives it: the window goes and
        // the server is told.
        Object bridge = shadowOf(web).getJavascriptInterface("vntopnews");
        java.lang.reflect.Method call = bridge.getClass().getMethod("jsbridge", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "{\"method\": \"close\"}");
        // Waits for both effects together: the popup window is gone, and a report for event ev-7
        // with action close is stored.
        assertTrue(SeedLogin.waitFor(() -> popupPage() == null && !TestServer.server.store().where("local_event_reports",
                x -> "ev-7".equals(Json.s(x, "event_id")) && "close".equals(Json.s(x, "action"))).isEmpty()));
    }

    @Test
    public void eachTabLoadsItsPageWhenShown() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup().get();

        // The drawer hides its login button with the login view and opens Minh's entries.
        HomeDrawerView drawer = activity.homeDrawerView;
        // A logged-in drawer hides the login view. The next check shows the login button sits
        // inside that view, so the button is hidden with it.
        assertEquals(View.GONE, drawer.loginView.getVisibility());
        assertSame(drawer.loginView, drawer.loginButton.getParent());
        SeedLogin.clickText(drawer, "My posts");
        assertEquals(MyPostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // My boards: the boards Minh joined come first.
        MyBaTabFragment myBoards = (MyBaTabFragment) activity.tabs.get(0);
        // The gallery field stays null until the tab's data arrives, so the wait checks for null
        // before it checks emptiness. The failure message lists the requests the server received.
        assertTrue(TestServer.server.requests().toString(),
                SeedLogin.waitFor(() -> myBoards.gallery != null && !myBoards.gallery.baCards.isEmpty()));
        RecBaCardV2 joined = myBoards.gallery.baCards.get(0);
        assertEquals(RecBaCardV2.CategoryId.JOINED, joined.getCategoryId());
        assertTrue(joined.getBaList().length > 0);

        // Discover: the plaza's posts load once the tab is shown.
        activity.tabButtons.get(1).performClick();
        PlazaFragment plaza = (PlazaFragment) activity.tabs.get(1);
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> !plaza.feeds.isEmpty()));
        assertTrue(TestServer.server.requests().contains("POST /api/recommend/plaza_post"));
    }

    @Test
    public void switchesToAnotherIdentityFromTheDrawer() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup().get();
        // The jacket id from before the switch is kept, so the wait below can detect the change.
        long before = AppPrefs.getJacketId();

        RecyclerView rows = switchIdentityRows(activity);
        // Minh taps the row of his other identity, by its name.
        SeedLogin.clickText(rows, otherIdentity(rows, before).getName());

        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> AppPrefs.getJacketId() != before));
        // The success toast confirms the switch went through the UI's success path, not only that
        // the stored id changed.
        assertEquals(activity.getString(R.string.checkout_identity_success), SeedLogin.latestToast());
    }

    @Test
    public void anIdentityTappedInTheDrawerIsStoredEvenWhenTheScreenClosesBeforeTheAnswer() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        // As the splash does at start: Minh's identities are stored, and the drawer shows his
        // other one as an avatar.
        XApplication.instance.refreshIdentities();
        assertTrue(SeedLogin.waitFor(() -> AppPrefs.getAllJackets() != null));
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup();
        HomeDrawerView drawer = controller.get().homeDrawerView;
        View avatar = drawer.jacketsContainer.getChildAt(0);
        // Each avatar's tag holds the Identity it stands for, which gives the jacket id to expect
        // after the switch.
        long other = ((Identity) avatar.getTag()).getJacketId();

        // The server answers the switch only once Minh has left the screen.
        CountDownLatch left = new CountDownLatch(1);
        String path = "/api/user/change_jacket";
        // holdAnswers takes the latch and returns the route it displaced, which the finally block
        // puts back; per the comment above, the answer is released only when the latch is counted
        // down.
        ApiServer.Route route = TestServer.holdAnswers(path, left);
        try {
            avatar.performClick();
            assertTrue(SeedLogin.waitFor(() -> TestServer.server.requests().contains("POST " + path)));
            // The screen is torn down while the request is still unanswered, so the stored result
            // must not depend on the drawer view.
            controller.pause().stop().destroy();
            assertFalse(HomeDrawerView.isAttached(drawer));
            // Lets the held answer go only after the drawer is confirmed detached.
            left.countDown();
            // The login user's jacket id is read rather than AppPrefs.getJacketId, which checks
            // that the whole stored user was updated.
            assertTrue(TestServer.server.requests().toString(),
                    SeedLogin.waitFor(() -> AppPrefs.getLoginUser().getJacketId() == other));
        } finally {
            TestServer.server.route(path, route);
        }
    }

    @Test
    public void anIdentityPickedInTheSwitchPopupIsStoredEvenWhenThePopupClosesBeforeTheAnswer() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup().get();
        RecyclerView rows = switchIdentityRows(activity);
        Identity other = otherIdentity(rows, AppPrefs.getJacketId());

        // Minh taps his other identity, then touches outside the popup before the server answers.
        CountDownLatch closed = new CountDownLatch(1);
        String path = "/api/user/change_jacket";
        ApiServer.Route route = TestServer.holdAnswers(path, closed);
        try {
            SeedLogin.clickText(rows, other.getName());
            assertTrue(SeedLogin.waitFor(() -> TestServer.server.requests().contains("POST " + path)));
            // Dismissing the latest popup stands in for the touch outside it, and it happens after
            // the request was sent but before the latch releases the answer.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            closed.countDown();
            assertTrue(TestServer.server.requests().toString(),
                    SeedLogin.waitFor(() -> AppPrefs.getJacketId() == other.getJacketId()));
        } finally {
            TestServer.server.route(path, route);
        }
    }

    /** Opens the drawer's "Switch identity" popup and waits for its rows. */
    private static RecyclerView switchIdentityRows(MainTabActivity activity) throws InterruptedException {
        // The popup's adapter is set only after the identities arrive, so the wait is on the
        // adapter. The idle then lays out the rows so clickText can find them by text.
        SeedLogin.clickText(activity.homeDrawerView, "Switch identity");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.id_recyclerView);
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> rows.getAdapter() != null));
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    /** The identity in the popup's rows that is not the current one. */
    private static Identity otherIdentity(RecyclerView rows, long current) {
        // Returns the first identity whose jacket id differs from the current one, or null when
        // the list is empty or every id matches.
        for (Identity identity : ((IdentityAdapter) rows.getAdapter()).identities) {
            if (identity.getJacketId() != current) {
                return identity;
            }
        }
        return null;
    }

    @Test
    public void withoutTokenSendsTheUserToLoginReturningHere() {
        AppPrefs.setLoginToken("");
        // Built without the splash intent, so no registered extras are present.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstLoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK on the login intent removes the main screen beneath it. The dest_intent extra
        // brings the user back to the main tabs after login.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Intent dest = next.getParcelableExtra("extra.dest_intent");
        assertEquals(MainTabActivity.class.getName(), dest.getComponent().getClassName());
    }

    /** The location report service the app asked the system to start, or null. */
    private static Intent locationServiceStarted() {
        // Each getNextStartedService call removes one intent from the queue, so non-matching
        // starts are consumed and a later call sees only newer starts. This is why the refused
        // check below also clears the queue before the granted part.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (LocationTrackerService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theConfigsLocationReportIsSentOnlyWithThePermissionGranted() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        // Without a prepared config the main screen loads the config itself, which is what applies
        // report_stat.
        SplashHelper.currentConfig = null;
        // The start config asks for the location; the device's network location is on, at Hà Nội.
        TestServer.server.store().config().getAsJsonObject("app_config").getAsJsonObject("setting")
                .add("report_stat", Json.o("location", true));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(21.03);
        here.setLongitude(105.85);

        // Refused: the main screen loads the config and reports nothing.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(SeedLogin.waitFor(() -> AppPrefs.getAppSetting() != null && AppPrefs.getAppSetting().getReportStat() != null));
        // saved on the loading thread, then handed to the main thread
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(locationServiceStarted());

        // Granted, as a device grants it: the permissions the app's manifest declares.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // The granted set is the manifest's requested permissions whose names end in _LOCATION,
        // the coarse and fine ones.
        shadowOf(app).grantPermissions(Arrays.stream(info.requestedPermissions).filter(p -> p.endsWith("_LOCATION")).toArray(String[]::new));
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // A one-element array lets the lambda store the found intent, since a captured local must
        // be effectively final.
        Intent[] start = new Intent[1];
        assertTrue(SeedLogin.waitFor(() -> (start[0] = locationServiceStarted()) != null));
        // Robolectric does not run started services, so the service is built from the captured
        // intent and given a start command by hand before a fix is simulated.
        Robolectric.buildService(LocationTrackerService.class, start[0]).create().startCommand(0, 1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The report stores latitude under location.y, so a client_info report whose y equals
        // 21.03 proves the simulated fix was sent.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> !TestServer.server.store().where("reports",
                r -> "client_info".equals(r.get("kind").getAsString()) && r.has("location")
                        && r.getAsJsonObject("location").get("y").getAsDouble() == 21.03).isEmpty()));
    }
}
