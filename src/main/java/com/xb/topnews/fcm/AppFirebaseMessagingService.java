/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Each incoming message is first
 * reported as a RECEIVED push event, then its data map is parsed field by field into a NoticMsg,
 * silently skipping values that fail to parse. The notice goes to NotifyDispatcher, either shown
 * now or, for WAKEUP and UNLOCK show plans, held in the dispatcher's shownNotices list and timer
 * until the screen wakes, unlocks or the deadline passes. Expired plans are reported as IGNORE
 * events instead. A new token subscribes the device to the "all" topic and, for a signed-in user,
 * reports the token to the community server and AppsFlyer.
 */
package com.xb.topnews.fcm;

import android.content.Context;
import android.app.KeyguardManager;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLibCore;
import com.community.app.XApplication;
import com.community.app.net.bean.DeviceInfo;
import com.community.app.net.bean.NoticMsg;
import com.community.app.statsevent.PushEvent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.community.util.CommunityApi;
import app.util2.AppUtils;
import app.net.http.JsonResponseParser;
import app.notify2.DelayShowNotifyStore;
import app.notify2.NotifyDispatcher;
import app.notify2.TimedShowTask;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.prefs.AppPrefs;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

public class AppFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDeletedMessages() {
    }

    /**
     * Reports receipt before any filtering, so every delivered message is counted even if it is
     * later dropped for lacking msg_id or being suppressed.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.builder("Message Id: ")
                .append(remoteMessage.getMessageId())
                .append(", From: ").append(remoteMessage.getFrom()).toString();

        PushEvent event = new PushEvent(PushEvent.PushSource.FIREBASE);
        event.network = AppUtils.getNetworkType(this);
        event.action = PushEvent.PushAction.RECEIVED;
        // True only when the application instance exists and its activity callbacks say the app is
        // open.
        event.appOpened = null != XApplication.instance && XApplication.instance.getActivityCallbacks().isOpened();
        event.msgId = remoteMessage.getData().get("msg_id");
        // Upload failures are swallowed so that statistics can never stop the notice from being
        // handled.
        try {
            Stats.uploadEvents(new StatsEvent[]{event});
        } catch (Exception e) {
        }

        Logger.builder("Message data payload: ")
                .append(remoteMessage.getData()).toString();
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> params = remoteMessage.getData();
            // A data message without a non-empty msg_id is dropped here, after the RECEIVED event
            // was already sent.
            if (TextUtils.isEmpty(params.get("msg_id"))) {
                return;
            }

            NoticMsg noticMsg = new NoticMsg();
            noticMsg.setMsgId(params.get("msg_id"));
            noticMsg.setTitle(params.get("title"));
            noticMsg.setText(params.get("text"));
            noticMsg.setIcon(params.get("icon"));
            noticMsg.setLink(params.get("link"));
            noticMsg.setPicture(params.get("picture"));
            noticMsg.setGroup(params.get("group"));

            // ttl and mtl are optional; a missing or non-numeric value leaves the notice's field
            // at its default.
            String tmp = params.get("ttl");
            if (null != tmp) {
                try {
                    noticMsg.setTtl(Integer.parseInt(tmp));
                } catch (NumberFormatException e) {
                }
            }
            tmp = params.get("mtl");
            if (null != tmp) {
                try {
                    noticMsg.setMtl(Integer.parseInt(tmp));
                } catch (NumberFormatException e) {
                }
            }

            // Any positive integer in "popup" counts as true; zero, negatives or non-numbers leave
            // it false.
            boolean popup = false;
            tmp = params.get("popup");
            if (null != tmp) {
                try {
                    int n = Integer.parseInt(tmp);
                    popup = n > 0;
                } catch (NumberFormatException e) {
                }
            }

            // Each JSON field is parsed on its own, so one malformed value does not stop the
            // others; a missing key gives Gson a null string and sets the field to null.
            try {
                NoticMsg.NoticAction[] actions = JsonResponseParser.gson.fromJson(params.get("actions"), NoticMsg.NoticAction[].class);
                noticMsg.setActions(actions);
            } catch (Exception e) {
            }

            try {
                NoticMsg.MsgType msgType = JsonResponseParser.gson.fromJson(params.get("type"), NoticMsg.MsgType.class);
                noticMsg.setMsgType(msgType);
            } catch (Exception e) {
            }

            try {
                NoticMsg.NoticNews news = JsonResponseParser.gson.fromJson(params.get("news"), NoticMsg.NoticNews.class);
                noticMsg.setNoticNews(news);
            } catch (Exception e) {
            }
            try {
                NoticMsg.ShowPlan showPlan = JsonResponseParser.gson.fromJson(params.get("show"), NoticMsg.ShowPlan.class);
                noticMsg.setShowPlan(showPlan);
            } catch (Exception e) {
            }
            // Boolean.parseBoolean does not throw; only "true", ignoring case, gives true and any
            // other value gives false.
            if(params.containsKey("prefetch")) {
                try {
                    boolean prefetch = Boolean.parseBoolean(params.get("prefetch"));
                    noticMsg.setPrefetch(prefetch);
                } catch (Exception e) {
                }
            }


            // Nothing is shown here when the app is open and the message asks for a popup;
            // otherwise the notice goes on to the dispatcher.
            if (null == XApplication.instance || !XApplication.instance.getActivityCallbacks().isOpened() || !popup) {
                // Unread-message notices are never shown as system notifications from this path.
                if(NoticMsg.MsgType.UNREAD_MESSAGE == noticMsg.getMsgType()){
                    return;
                }
                noticMsg.setSource(PushEvent.PushSource.FIREBASE);
                NotifyDispatcher dispatcher = NotifyDispatcher.getInstance();
                // Until the dispatcher has a context, the notice is dropped.
                if (dispatcher.context != null) {
                    // Show-plan timestamps are compared in seconds, so the millisecond clock is
                    // divided by 1000.
                    long now = System.currentTimeMillis() / 1000L;
                    // Only WAKEUP and UNLOCK plans are delayed; a missing plan, missing type or
                    // other type shows at once.
                    if (noticMsg.getShowPlan() != null && noticMsg.getShowPlan().getType() != null
                            && (NoticMsg.ShowWhenType.WAKEUP == noticMsg.getShowPlan().getType()
                            || NoticMsg.ShowWhenType.UNLOCK == noticMsg.getShowPlan().getType())) {
                        long validTs = noticMsg.getShowPlan().getValidTs();
                        long beforeTs = noticMsg.getShowPlan().getBeforeTs();
                        // A zero timestamp means unset. With now = 1000, validTs = 900 or beforeTs
                        // = 1000 expires the plan, while validTs = 0 and beforeTs = 1060 go on to
                        // the show checks.
                        if (validTs != 0L && validTs <= now || beforeTs != 0L && beforeTs <= now) {
                            // The show plan has already expired: report the notice as ignored
                            String tag = NotifyDispatcher.TAG;
                            PushEvent ignoreEvent = new PushEvent(noticMsg.getSource());
                            ignoreEvent.network = AppUtils.getNetworkType(dispatcher.context);
                            ignoreEvent.action = PushEvent.PushAction.IGNORE;
                            ignoreEvent.appOpened = null != XApplication.instance && XApplication.instance.getActivityCallbacks().isOpened();
                            ignoreEvent.msgId = noticMsg.getMsgId();
                            try {
                                Stats.uploadEvents(new StatsEvent[]{ignoreEvent});
                            } catch (Exception e) {
                            }
                        } else {
                            PowerManager powerManager = (PowerManager) dispatcher.context.getSystemService(Context.POWER_SERVICE);
                            KeyguardManager keyguardManager = (KeyguardManager) dispatcher.context.getSystemService(Context.KEYGUARD_SERVICE);
                            // Seconds left until the deadline; when beforeTs is 0 this is
                            // negative, so no timed task is made below.
                            long delay = beforeTs - now;
                            String tag = NotifyDispatcher.TAG;
                            Logger.builder("receive delay notity,ShowPlan=").append(noticMsg.getShowPlan()).append(",Valid_ts=")
                                    .append(noticMsg.getShowPlan().getValidTs()).append(",Before_ts=")
                                    .append(noticMsg.getShowPlan().getBeforeTs()).toString();
                            // A deadline under 5 seconds away is shown at once: with beforeTs -
                            // now = 3 the notice skips waiting for wake or unlock.
                            if (beforeTs != 0L && delay < 5L) {
                                dispatcher.showNotice(noticMsg);
                            } else if (noticMsg.getShowPlan().getType().equals(NoticMsg.ShowWhenType.WAKEUP)
                                    && powerManager != null && powerManager.isScreenOn()) {
                                dispatcher.showNotice(noticMsg);
                            } else if (noticMsg.getShowPlan().getType().equals(NoticMsg.ShowWhenType.UNLOCK)
                                    && keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
                                dispatcher.showNotice(noticMsg);
                            } else {
                                // Keep the notice until the screen wakes up / unlocks, or until its deadline
                                DelayShowNotifyStore delayedNotice = new DelayShowNotifyStore();
                                delayedNotice.noticMsg = noticMsg;
                                // A timed task exists only when a deadline is set; without one the
                                // notice waits solely for the wake or unlock trigger.
                                if (beforeTs != 0L && delay >= 0L) {
                                    delayedNotice.setTask(new TimedShowTask(dispatcher, delayedNotice));
                                } else {
                                    delayedNotice.setTask(null);
                                }
                                // The list is created lazily and is shared with the dispatcher,
                                // which holds the stored notice until it is shown.
                                if (dispatcher.shownNotices == null) {
                                    dispatcher.shownNotices = new ArrayList<>();
                                }
                                dispatcher.shownNotices.add(delayedNotice);
                                if (delayedNotice.task != null) {
                                    if (dispatcher.timer == null) {
                                        dispatcher.timer = new Timer();
                                    }
                                    // The delay is in seconds and Timer takes milliseconds: a 60
                                    // second delay schedules the task 60000 ms ahead.
                                    dispatcher.timer.schedule(delayedNotice.task, delay * 1000L);
                                }
                            }
                        }
                    } else {
                        // Plans that are not WAKEUP or UNLOCK, or have no plan at all, are shown
                        // immediately.
                        dispatcher.showNotice(noticMsg);
                    }
                }
            }
        }
    }

    /**
     * Subscribes to the "all" topic on every refresh, but only reports the token when both the
     * user id and jacket id are nonzero.
     */
    @Override
    public void onNewToken(@NonNull String newToken) {
        String token = newToken;
        String logMessage = "Refreshed token: " + token;

        FirebaseMessaging.getInstance().subscribeToTopic("all");
        if (AppPrefs.getUid() != 0 && AppPrefs.getJacketId() != 0) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // A null token is stored as an empty string in the device info, while AppsFlyer below
            // receives the token unchanged.
            deviceInfo.setUserPushId(token == null ? "" : token);
            CommunityApi.reportClientInfo(deviceInfo, null);
            AppsFlyerLibCore.instance.updateServerUninstallToken(getApplicationContext(), token);
        }
    }

}
