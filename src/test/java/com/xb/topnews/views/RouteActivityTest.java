package com.xb.topnews.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.community.app.AppTestRunner;
import com.community.app.views.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class RouteActivityTest {
    @Test
    public void handsTheLinkToTheMainTabsAndFinishes() {
        String url = "vncommunity://post?post_id=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("extra.url", url);
        RouteActivity activity = Robolectric.buildActivity(RouteActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainTabActivity.buildShowUrlIntent(activity, url).getAction(), next.getAction());
        assertEquals(url, next.getStringExtra("extra.url"));
    }
}
