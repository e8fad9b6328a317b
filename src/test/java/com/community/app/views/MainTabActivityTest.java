package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.views.account.FirstLoginActivity;
import com.xb.community.R;
import com.xb.topnews.views.RouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.discover.ba.MyBaTabFragment;
import app.discover.ba.PlazaFragment;
import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class MainTabActivityTest {
    /** The intent the splash builds once the config is loaded. */
    private static Intent fromSplash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("extra.registered", true);
        intent.putExtra("extras", extras);
        return intent;
    }

    @Test
    public void showsBuiltInHomeTabsAndSwitchesBetweenThem() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setFirstJoinBa(false);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup();
        MainTabActivity activity = controller.get();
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

        activity.tabButtons.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.getSelectedIndex());
        assertTrue(activity.tabs.get(1).isAdded());
        assertFalse(activity.tabs.get(1).isHidden());
        assertTrue(activity.tabs.get(0).isHidden());

        // A tab link opened over the main screen (a page's or a push's, through RouteActivity): its
        // launch mode has the system hand the intent to the open main screen, which shows the tab.
        Intent intent = new Intent(activity, RouteActivity.class).putExtra("extra.url", "vncommunity://home?tab=home");
        Intent link = shadowOf(Robolectric.buildActivity(RouteActivity.class, intent).setup().get()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().getActivityInfo(link.getComponent(), 0).launchMode);
        controller.newIntent(link);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSelectedIndex());
        assertFalse(activity.tabs.get(0).isHidden());
    }

    @Test
    public void eachTabLoadsItsPageWhenShown() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup().get();

        // My boards: the boards Minh joined come first.
        MyBaTabFragment myBoards = (MyBaTabFragment) activity.tabs.get(0);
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
    public void withoutTokenSendsTheUserToLoginReturningHere() {
        AppPrefs.setLoginToken("");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Intent dest = next.getParcelableExtra("extra.dest_intent");
        assertEquals(MainTabActivity.class.getName(), dest.getComponent().getClassName());
    }
}
