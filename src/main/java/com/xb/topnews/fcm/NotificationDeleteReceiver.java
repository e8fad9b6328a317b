/*
 * Runs when a notification is dismissed or its "nointerest" action is chosen. It drops the notice
 * from NotifyManager and cancels the notification for "nointerest". On Android N and later it also
 * cancels the group's notification when this was the last one active in the group. When a message
 * is attached, it uploads a REMOVE push event carrying the click action.
 */
package com.xb.topnews.fcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.community.app.XApplication;
import com.community.app.net.bean.NoticMsg;
import com.community.app.statsevent.PushEvent;

import app.util2.AppUtils;
import app.notify2.NotifyManager;
import app.stats.Stats;
import app.stats.StatsEvent;

public class NotificationDeleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id gives -1, which is still passed to NotifyManager and to cancel.
        int id = intent.getIntExtra("extra.notic_id", -1);
        NotifyManager.removeNotice(id);
        NoticMsg noticMsg = null;
        // The message is optional; without it no group clean-up or statistics happen.
        if (intent.hasExtra("extra.notic_msg")) {
            noticMsg = intent.getParcelableExtra("extra.notic_msg");
        }

        String messageLog = "Message Id: " + (null != noticMsg ? noticMsg.getMsgId() : " null");

        String clickAction = intent.getStringExtra("extra.click_action");
        String clickActionLog = "click action: " + clickAction;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A plain swipe-away needs no cancel, but the "nointerest" action button does not dismiss
        // the notification itself.
        if ("nointerest".equals(clickAction)) {
            notificationManager.cancel(id);
        }
        // The group "sole" and empty groups are skipped; the check needs Android N or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && null != noticMsg && !TextUtils.isEmpty(noticMsg.getGroup())
                && !TextUtils.equals(noticMsg.getGroup(), "sole")) {
            // A count of one means this was the group's last active notice, so the notification
            // with the group name's hashCode as its id is cancelled too.
            if (NotifyManager.countActiveGroup(noticMsg.getGroup(), context) == 1) {
                notificationManager.cancel(noticMsg.getGroup().hashCode());
            }
        }
        // The event records the original push source and the click action, which is null for a
        // plain dismissal.
        if (null != noticMsg) {
            PushEvent event = new PushEvent(noticMsg.getSource());
            event.network = AppUtils.getNetworkType(context);
            event.action = PushEvent.PushAction.REMOVE;
            event.appOpened = null != XApplication.instance && XApplication.instance.getActivityCallbacks().isOpened();
            event.msgId = noticMsg.getMsgId();
            event.clickAction = clickAction;
            try {
                Stats.uploadEvents(new StatsEvent[]{event});
            } catch (Exception e) {
            }
        }
    }
}
