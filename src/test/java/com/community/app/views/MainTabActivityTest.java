package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.views.account.FirstLoginActivity;
import com.community.app.views.personal.MyPostActivity;
import com.xb.community.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.discover.ba.MyBaTabFragment;
import app.identity.ui.IdentityAdapter;
import app.discover.ba.PlazaFragment;
import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class MainTabActivityTest {
    @After
    public void tearDown() {
        TestServer.server.store().reset();
    }

    /** The intent the splash builds once the config is loaded. */
    private static Intent fromSplash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("extra.registered", true);
        intent.putExtra("extras", extras);
        return intent;
    }

    @Test
    public void showsBuiltInHomeTabsAndSwitchesBetweenThem() {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setFirstJoinBa(false);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup().get();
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
    }

    @Test
    public void eachTabLoadsItsPageWhenShown() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup().get();

        // The drawer hides its login button with the login view and opens Minh's entries.
        HomeDrawerView drawer = activity.homeDrawerView;
        assertEquals(View.GONE, drawer.loginView.getVisibility());
        assertSame(drawer.loginView, drawer.loginButton.getParent());
        SeedLogin.clickText(drawer, "My posts");
        assertEquals(MyPostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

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
    public void switchesToAnotherIdentityFromTheDrawer() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setFirstJoinBa(false);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, fromSplash()).setup().get();
        long before = AppPrefs.getJacketId();

        SeedLogin.clickText(activity.homeDrawerView, "Switch identity");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.id_recyclerView);
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> rows.getAdapter() != null));
        shadowOf(Looper.getMainLooper()).idle();
        // Minh taps the row of his other identity, by its name.
        String other = null;
        for (Identity identity : ((IdentityAdapter) rows.getAdapter()).identities) {
            if (identity.getJacketId() != before) {
                other = identity.getName();
            }
        }
        SeedLogin.clickText(rows, other);

        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> AppPrefs.getJacketId() != before));
        assertEquals(activity.getString(R.string.checkout_identity_success), SeedLogin.latestToast());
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
