/*
 * Invisible trampoline activity started from a notification tap. createIntent packs the notice id
 * and NoticMsg into a nested "extras" bundle with a fixed action. When it starts, the activity
 * cancels the notification if the click action is "open", removes the notice from NotifyManager
 * and hands the message to the push-click handler. If the app has no access token it then opens
 * the login screen with the main tab as its destination. It always finishes at once without a
 * transition animation.
 */
package com.xb.topnews.fcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.community.app.XApplication;
import com.community.app.net.bean.NoticMsg;
import com.community.app.views.MainTabActivity;
import com.community.app.views.account.FirstLoginActivity;

import app.notify2.NotifyManager;
import app.util2.AppUtils;
import app.common.util.CommonUtils;
import app.splash.SplashHelper;
import app.util.Logger;

import java.util.List;

public class NotificationActivity extends Activity {
    /**
     * The id and message sit inside a nested bundle under "extras", and onCreate reads them back
     * only when the action matches this string.
     */
    public static Intent createIntent(Context context, int id, NoticMsg noticMsg) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.setAction("com.xb.topnews.action.show_notic_msg");
        Bundle extras = new Bundle();
        extras.putInt("extra.notic_id", id);
        extras.putParcelable("extra.notic_msg", noticMsg);
        intent.putExtra("extras", extras);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        Bundle extras = intent.getBundleExtra("extras");
        // The click action is read from the intent's top-level extras, not from the nested bundle.
        String clickAction = intent.getStringExtra("extra.click_action");
        String actionLog = "action: " + action;
        String clickActionLog = "click action: " + clickAction;

        if ("open".equals(clickAction)) {
            // This id is also read from the top-level extras, defaulting to -1 when absent.
            int id = intent.getIntExtra("extra.notic_id", -1);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        }
        if (TextUtils.equals(action, "com.xb.topnews.action.show_notic_msg") && null != extras) {
            int id = extras.getInt("extra.notic_id", -1);
            NoticMsg noticMsg = extras.getParcelable("extra.notic_msg");
            Activity lastActivity = this;
            // Walking from the end down to index 0 leaves lastActivity as the first tracked
            // activity, or this activity when the list is empty.
            List<Activity> activities = XApplication.instance.getActivityCallbacks().activities;
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity != lastActivity) {
                    lastActivity = activity;
                }
            }

            // Removes the notice from NotifyManager's records before handling the click, even when
            // the message is missing.
            NotifyManager.removeNotice(id);

            if (null != noticMsg) {
                //是否是第一个页面
                int numActivities = XApplication.instance.getActivityCallbacks().activityCount;
                Logger.concat("numActivities: ", numActivities);
                // A count of one means this trampoline is the only activity, so the app was
                // launched by the tap.
                boolean firstActivity = numActivities == 1;
                // When the app was launched by the tap but the splash cannot be tried now, its
                // config is loaded for later.
                if (firstActivity && !SplashHelper.canTryShowSplash(this)) {
                    SplashHelper.loadSplashConfig(getApplicationContext());
                }
                // Click handling runs even without an access token; the login screen is then
                // started on top.
                AppUtils.handlePushClick(lastActivity, noticMsg, clickAction, firstActivity);
                // NEW_TASK with CLEAR_TASK replaces the whole task with the login screen, which
                // carries the main tab intent as its destination.
                if (!CommonUtils.hasAccessToken()) {
                    Intent mainIntent = new Intent(NotificationActivity.this, MainTabActivity.class);
                    Intent loginIntent = FirstLoginActivity.newIntent(NotificationActivity.this, null, null, true);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    loginIntent.putExtra("extra.dest_intent", mainIntent);
                    startActivity(loginIntent);
                }
            }


            // Records the time for the splash logic whenever a show-notice intent is handled, even
            // with no message.
            SplashHelper.markShowTime();
        }
        finish();
        //禁用activity 切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
