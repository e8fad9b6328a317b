/*
 * Trampoline that opens the URL from the "extra.url" extra and closes itself with no animation.
 * When the application's activity counter reports only one activity, the URL goes through
 * MainTabActivity so the main screen ends up underneath. Otherwise AppUtils.openLink opens it over
 * the existing stack.
 */
package com.xb.topnews.views;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.community.app.XApplication;
import com.community.app.views.MainTabActivity;

import app.bootstrap.AppUtils;
import app.util.Logger;

public class RouteActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("extra.url");
        int activityCount = XApplication.instance.getActivityCallbacks().getActivityCount();
        Logger.debug("numActivities: ", activityCount);
        if (activityCount == 1) {
            startActivity(MainTabActivity.buildShowUrlIntent(this, url));
        } else {
            AppUtils.openLink(this, (String) null, url, false);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
