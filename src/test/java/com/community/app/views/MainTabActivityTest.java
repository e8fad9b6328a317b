package com.community.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.views.account.FirstLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class MainTabActivityTest {
    @Test
    public void showsBuiltInHomeTabsAndSwitchesBetweenThem() {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setFirstJoinBa(false);
        // The intent the splash builds once the config is loaded.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainTabActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("extra.registered", true);
        intent.putExtra("extras", extras);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.tabButtons.size());
        assertEquals("My boards", activity.tabButtons.get(0).title.getText().toString());
        assertEquals("Discover", activity.tabButtons.get(1).title.getText().toString());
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
