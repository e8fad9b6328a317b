/*
 * Builds and posts a system notification for one NoticMsg in up to three stages. loadIconAndShow
 * fetches a network icon and continues through IconLoadCallback. loadPictureAndShow fetches a
 * network picture and continues through PictureLoadCallback. buildAndPost saves the notice in the
 * shared NotifyStore, builds the intents, action buttons, style, channel and group, updates the
 * badge and posts. Each stage is skipped when its URL is not a network URL, so entering at
 * loadIconAndShow always ends in exactly one buildAndPost call.
 */
package app.notify2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;

import com.community.app.net.bean.NoticMsg;
import com.community.app.net.bean.RemoteConfig;
import com.xb.community.R;
import com.xb.topnews.fcm.NotificationActivity;
import com.xb.topnews.fcm.NotificationDeleteReceiver;

import app.util.Logger;
import app.keeplive.KeepAliveManager;
import app.notify.BadgeManager;
import app.remoteconfig.RemoteConfigManager2;
import app.util2.AppUtils;
import badge.core.NotificationBadge;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NotificationSender {
    /**
     * 存在通知栏无法显示大文本的机型
     */
    public final static String[] noBigTextModels = new String[]{
            "k012", "asus_t00j", "rk312x", "asus_t00f", "rockchip", "kara box k1",
            "im-a890s", "rk3128", "asus_t00g", "rk3128_smart_big", "karaoke box", "txcz-sdk"};
    /**
     * buildAndPost looks up the lowercased Build.MODEL here, so every entry must be lowercase to
     * ever match.
     */
    public final static Set<String> noBigTextModelSet = new HashSet<>(Arrays.asList(noBigTextModels));

    public Context context;
    public NotifyStore store;

    public NotificationSender(Context context, NotifyStore store) {
        this.context = context;
        this.store = store;
    }

    /**
     * Static entry used by IconLoadCallback to continue at the picture stage with the fetched icon
     * or null.
     */
    public static void sendWithBitmap(final NotificationSender s, final NoticMsg notice, final Bitmap largeIcon) {
        s.loadPictureAndShow(notice, largeIcon);
    }

    /**
     * Static entry used by PictureLoadCallback to reach the final build step.
     */
    public static void sendWithBigPicture(final NotificationSender s, final NoticMsg notice,
                                           final Bitmap largeIcon, final Bitmap bitmap) {
        s.buildAndPost(notice, largeIcon, bitmap);
    }

    public void loadIconAndShow(NoticMsg noticMsg) {
        String icon = noticMsg.getIcon();
        // A null, empty or non-network icon skips the fetch and continues with no large icon,
        // which buildAndPost later replaces with the launcher icon.
        if (URLUtil.isNetworkUrl(icon)) {
            // Converts 24 dp to pixels for the fetch size; for example, on a density of 3 the icon
            // is requested at 72 by 72 pixels.
            int iconSize = (int) Logger.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 24.0F);
            // 加载图标
            AppUtils.prefetchImage(context, icon, iconSize,
                    iconSize, new IconLoadCallback(this, noticMsg));
        } else {
            loadPictureAndShow(noticMsg, null);
        }
    }

    public final void loadPictureAndShow(NoticMsg noticMsg, final Bitmap largeIcon) {
        String picture = noticMsg.getPicture();
        if (URLUtil.isNetworkUrl(picture)) {
            // The picture is requested at full screen width with the height cut by 1.79; for
            // example, a width of 1080 gives (int) (1080 / 1.79) = 603 pixels.
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // 加载图片
            AppUtils.prefetchImage(context, picture, screenWidth,
                    (int) (screenWidth / 1.79), new PictureLoadCallback(this, noticMsg, largeIcon));
        } else {
            buildAndPost(noticMsg, largeIcon, null);
        }
    }

    public final void buildAndPost(NoticMsg noticMsg, Bitmap largeIcon, Bitmap bigPicture) {
        // The id is the low 32 bits of the millisecond clock, so it can be negative. The same id
        // keys the store entry, rides in every intent as extra.notic_id and is passed to notify.
        int notifyId = (int) System.currentTimeMillis();
        String tag = "sendNotification, notifyId: " + notifyId + ", " + noticMsg;
        // The notice is saved under its id before anything is posted, so the click, delete and
        // action receivers can find it by that id.
        store.saveNotice(notifyId, noticMsg, largeIcon);

        Intent intent = NotificationActivity.createIntent(context, notifyId, noticMsg);
        intent.putExtra("extra.notic_id", notifyId);
        // The request code is the msgId hash when present, otherwise the news content id truncated
        // to int, and otherwise the clock.
        int requestCode;
        if (noticMsg.getMsgId() != null) {
            requestCode = noticMsg.getMsgId().hashCode();
        } else {
            requestCode = (int) (noticMsg.getNoticNews() != null ? noticMsg.getNoticNews().getContentId() : System.currentTimeMillis());
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

        Intent deleteIntent = new Intent(context, NotificationDeleteReceiver.class);
        deleteIntent.putExtra("extra.notic_id", notifyId);
        deleteIntent.putExtra("extra.notic_msg", noticMsg);
        // The offsets +1, +2 and +3 give each PendingIntent its own request code. Without them, a
        // matching PendingIntent could be returned holding the extras of an earlier one, as with
        // the delete and nointerest broadcasts, which both target NotificationDeleteReceiver.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, requestCode + 1, deleteIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A null icon arrives here when the icon URL was not a network URL or the fetch failed.
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        String contentTitle = noticMsg.getTitle();
        // An empty title is passed as null rather than as an empty string.
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = null;
        }
        // The channel id is left null here and set below only on API 26 and up.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null)
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_notification_silhouette : R.mipmap.ic_notification) // 小图标
                .setLargeIcon(largeIcon) // 大图标
                .setColor(context.getResources().getColor(R.color.colorPrimary)) // 设置通知小ICON背景色
                .setContentTitle(contentTitle)  // 标题
                .setContentText(noticMsg.getText()) // 内容
                .setTicker(noticMsg.getText()) // tickers,在状态栏默认显示

                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true) // 自动取消
                .setSound(defaultSoundUri)
                .setDeleteIntent(deletePendingIntent)
                .setContentIntent(pendingIntent)
        ; // 点击通知之后的动作

        Notification notification;
        NoticMsg.NoticAction[] actions = noticMsg.getActions();
        if (actions != null) {
            for (NoticMsg.NoticAction action : actions) {
                PendingIntent pendingIntentAction = null;
                // Actions with an empty name are skipped entirely. A name other than nointerest or
                // open still adds a button, but with a null PendingIntent.
                if (!TextUtils.isEmpty(action.getName())) {
                    String actionName = action.getName();
                    if (TextUtils.equals("nointerest", actionName)) {
                        Intent actionIntent = new Intent(context, NotificationDeleteReceiver.class);
                        actionIntent.putExtra("extra.notic_id", notifyId);
                        actionIntent.putExtra("extra.notic_msg", noticMsg);
                        actionIntent.putExtra("extra.click_action", actionName);
                        pendingIntentAction = PendingIntent.getBroadcast(context, requestCode + 2, actionIntent,
                                PendingIntent.FLAG_ONE_SHOT);
                    } else if (TextUtils.equals("open", actionName)) {
                        Intent actionIntent = NotificationActivity.createIntent(context, notifyId, noticMsg);
                        actionIntent.putExtra("extra.notic_id", notifyId);
                        actionIntent.putExtra("extra.click_action", actionName);
                        pendingIntentAction = PendingIntent.getActivity(context, requestCode + 3, actionIntent,
                                PendingIntent.FLAG_ONE_SHOT);
                    }
                    builder = builder.addAction(0, action.getTitle(), pendingIntentAction);
                }
            }
        }

        String modelLowerCase = "";
        if (Build.MODEL != null) {
            modelLowerCase = Build.MODEL.toLowerCase();
        }
        boolean allowBigText = true;
        // Big styles are turned off only when both conditions hold: API 19 or lower and a model in
        // the set. Every other device gets one of the two styles below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && noBigTextModelSet.contains(modelLowerCase)) {
            allowBigText = false;
            final String tagWarn = "not support BigText style, model: ";
            Logger.warn(tagWarn, modelLowerCase);
        }
        if (allowBigText) {
            // A loaded picture gets BigPictureStyle with the text as summary. Without a picture,
            // BigTextStyle lets the text span several lines.
            if (bigPicture != null) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture)
                        .setSummaryText(noticMsg.getText()));
            } else {
                // 支持多行显示
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(noticMsg.getText()));
            }
        }
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = null;
        // On API 26 and up, a channel is created on each send from the notice's channel fields,
        // with empty ones filled from string resources, and the builder is bound to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = noticMsg.getChannelId();
            String channelName = noticMsg.getChannelName();
            String channelDesc = noticMsg.getChannelDesc();

            if (TextUtils.isEmpty(channelId)) {
                channelId = context.getString(R.string.default_notification_channel_id);
            }
            if (TextUtils.isEmpty(channelName)) {
                channelName = context.getString(R.string.default_notification_channel_name);
            }
            if (TextUtils.isEmpty(channelDesc)) {
                channelDesc = context.getString(R.string.default_notification_channel_description);
            }

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (!TextUtils.isEmpty(channelDesc)) {
                mChannel.setDescription(channelDesc);
            }
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mNM.createNotificationChannel(mChannel);

            builder.setChannelId(channelId);
        }
        // Grouping applies only on API 24 and up, and only when the notice names a group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(noticMsg.getGroup())) {
            if (noticMsg.getGroup().equals("sole")) {
                // A sole notice joins the fixed group "group" with no summary and no trimming.
                builder.setGroup("group").setGroupSummary(false);
            } else {
                int groupCount = NotifyManager.countActiveGroup(noticMsg.getGroup(), context);
                // The limit defaults to 3, but any remote value replaces it, including 0, which
                // turns trimming off below.
                int maxCount = 3;
                RemoteConfig remoteConfig = RemoteConfigManager2.getInstance(context).config;
                if (remoteConfig != null && remoteConfig.getNotificationConfig() != null) {
                    maxCount = remoteConfig.getNotificationConfig().getMaxCount();
                }
                // With no active member of the group, a summary notification keyed by
                // group.hashCode() is posted first so the child below has a parent.
                if (groupCount == 0) {
                    NotificationCompat.Builder groupBuilder = new NotificationCompat.Builder(context, null)
                            .setSmallIcon(R.mipmap.ic_notification)
                            .setContentTitle(contentTitle)
                            .setAutoCancel(true)
                            .setGroup(noticMsg.getGroup())
                            .setGroupSummary(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        groupBuilder.setChannelId(channelId);
                    }
                    Notification group = groupBuilder.build();
                    mNM.notify(noticMsg.getGroup().hashCode(), group);
                } else {
                    // Trimming runs before the new notice is posted. For example, with a limit of
                    // 3 and 4 active members, trimGroup cancels the oldest stored group notices
                    // until 3 remain.
                    if (maxCount != 0 && groupCount > maxCount) {
                        NotifyManager.trimGroup(noticMsg.getGroup(), maxCount, context);
                    }
                }
                builder.setGroup(noticMsg.getGroup())
                        .setGroupSummary(false);
            }
        }
        notification = builder.build();
        // The counter is raised before attach so that the posted notification carries the new
        // count.
        BadgeManager.getInstance().badgeCount++;
        NotificationBadge.attach(notification, BadgeManager
                .getInstance().badgeCount);
        BadgeManager.getInstance().applyBadge(context);
        mNM.notify(notifyId, notification);

        // After posting, keep-alive is started again when it is enabled and running but not
        // paused.
        if (KeepAliveManager.getState().config.enabled
                && KeepAliveManager.isRunning()
                && !KeepAliveManager.getState().paused) {
            KeepAliveManager.start();
        }
    }
}
