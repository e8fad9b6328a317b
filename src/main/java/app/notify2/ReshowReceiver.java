/*
 * On screen-on broadcasts, posts the stored notifications again while they still have reshow
 * budget. It has NotifyManager cancel expired entries, then reads the NotifyCounter and sorts its
 * stored NotifyInfo items with CacheAscendingComparator. Each item is either removed from the
 * store, when its reshow limit is reached or it is older than counter.lastTime, or its per-id
 * count is incremented and a custom-view notification is built with content and delete
 * PendingIntents, a channel and group handling. Screen-off broadcasts are received and ignored.
 */
package app.notify2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.community.app.net.bean.NoticMsg;
import com.community.app.net.bean.RemoteConfig;
import com.xb.community.R;
import com.xb.topnews.fcm.NotificationActivity;
import com.xb.topnews.fcm.NotificationDeleteReceiver;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.keeplive.KeepAliveManager;
import app.remoteconfig.RemoteConfigManager2;

public class ReshowReceiver extends BroadcastReceiver {

  public final NotifyManager manager;

  public ReshowReceiver(NotifyManager manager) {
    this.manager = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals(Intent.ACTION_SCREEN_ON)) {
      manager.cancelExpired();
      NotifyCounter counter = NotifyManager.getCounter(manager);
      // counter.count is the reshow limit per notification; zero or less posts nothing again.
      if (counter.count > 0) {
        Collection<NotifyInfo> notifies = counter.store.getAll();
        // The loop runs over this copy, so removing items from the store during it does not change
        // what is iterated.
        List<NotifyInfo> sortedNotifies = new LinkedList<>();
        sortedNotifies.addAll(notifies);
        Collections.sort(sortedNotifies, new CacheAscendingComparator(counter));
        String resendMessage = "resend all notify, config reshow timeout: " + counter.lastTime
                + "ms, reshow count: "
                + counter.count;
        for (NotifyInfo notifyInfo : sortedNotifies) {
          // Items without a message are skipped but stay in the store.
          if (notifyInfo.noticMsg == null) {
            continue;
          }
          int id = notifyInfo.notifyId;
          NoticMsg msg = notifyInfo.noticMsg;
          Bitmap icon = notifyInfo.icon;
          long time = notifyInfo.when;
          int resentCount = counter.idCounts.containsKey(id) ? counter.idCounts.get(id) : 0;
          long showedTime = System.currentTimeMillis() - time;
          // lastTime works as a timeout in ms, and a value of zero or less disables expiry. With
          // lastTime 3600000, an item shown 4000000 ms ago is removed; with count 2, an id already
          // resent twice is removed.
          boolean isExpired = counter.lastTime > 0 && showedTime > counter.lastTime;
          if (resentCount >= counter.count || isExpired) {
            String removeMessage = "remove notify: " + id +
                ", reshow count: " + resentCount + ", when: " + showedTime + " ms ago";
            counter.store.remove(id);
            continue;
          }
          // The count is saved before posting, so a post that throws still uses one reshow.
          resentCount++;
          counter.idCounts.put(id, resentCount);
          String notifyMessage = "resend notify: " + id +
              ", reshow count: " + resentCount + ", when: " + showedTime + " ms ago";

          Intent nextIntent = NotificationActivity.createIntent(context, id, msg);
          nextIntent.putExtra("extra.notic_id", id);
          int pendingCode;
          // The request code is the msgId hash, else the content id, else the current millis,
          // narrowed to int; the delete intent uses that code plus 1 so it stays separate from the
          // content intent. FLAG_ONE_SHOT allows each intent to be sent once.
          if (msg.getMsgId() != null) {
            pendingCode = msg.getMsgId().hashCode();
          } else {
            pendingCode = (int) (msg.getNoticNews() != null ? msg.getNoticNews().getContentId() : System.currentTimeMillis());
          }
          PendingIntent pendingIntent = PendingIntent
              .getActivity(context, pendingCode, nextIntent,
                  PendingIntent.FLAG_ONE_SHOT);

          Intent deleteIntent = new Intent(context, NotificationDeleteReceiver.class);
          deleteIntent.putExtra("extra.notic_id", id);
          deleteIntent.putExtra("extra.notic_msg", msg);
          PendingIntent deletePendingIntent = PendingIntent
              .getBroadcast(context, pendingCode + 1, deleteIntent,
                  PendingIntent.FLAG_ONE_SHOT);

          if (icon == null) {
            icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
          }
          // The shown time is the item's original when, formatted as HH:mm in the default locale.
          SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
          final String time1 = sdf.format(new Date(time));
          String title = msg.getTitle();
          // An empty title is treated as absent, which hides the title view.
          if (TextUtils.isEmpty(title)) {
            title = null;
          }
          RemoteViews remoteViews =
              new RemoteViews(context.getPackageName(), R.layout.layout_push_notification);
          remoteViews.setImageViewBitmap(R.id.icon, icon);
          if (title != null) {
            remoteViews.setTextViewText(R.id.title, title);
          } else {
            remoteViews.setViewVisibility(R.id.title, View.GONE);
          }
          remoteViews.setTextViewText(R.id.text, msg.getText());
          remoteViews.setTextViewText(R.id.time, time1);

          // Maximum priority, hidden on the secure lock screen, with no default sound, vibration
          // or lights, and the original time as the notification time.
          NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null)
              .setSmallIcon(
                  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                      ? R.mipmap.ic_notification_silhouette : R.mipmap.ic_notification)
              .setCustomContentView(remoteViews)
              .setPriority(NotificationCompat.PRIORITY_MAX)
              .setAutoCancel(true)
              .setVisibility(NotificationCompat.VISIBILITY_SECRET)
              .setDefaults(0)
              .setWhen(time)
              .setDeleteIntent(deletePendingIntent)
              .setContentIntent(pendingIntent);

          NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          String channelID = null;
          // From API 26 on, channel id, name and description come from the message, each falling
          // back to a string resource; the channel is made high-importance but without lights,
          // vibration or sound.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelID = msg.getChannelId();
            String channelName = msg.getChannelName();
            String channelDescription = msg.getChannelDesc();
            if (TextUtils.isEmpty(channelID)) {
              channelID = context.getString(R.string.reshow_notification_channel_id);
            }
            if (TextUtils.isEmpty(channelName)) {
              channelName = context.getString(R.string.reshow_notification_channel_name);
            }
            if (TextUtils.isEmpty(channelDescription)) {
              channelDescription = context.getString(R.string.reshow_notification_channel_description);
            }
            NotificationChannel notificationChannel =
                new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (!TextUtils.isEmpty(channelDescription)) {
              notificationChannel.setDescription(channelDescription);
            }
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelID);
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(msg.getGroup())) {
              // The group name sole puts the notification into the fixed group named group, with
              // no summary.
              if (msg.getGroup().equals("sole")) {
                builder.setGroup("group").setGroupSummary(false);
              } else {
                // With no active notification in the group, a summary is posted under the group
                // name's hash; otherwise the group is trimmed when its count exceeds maxCount
                // (default 3, config overrides, 0 disables). With maxCount 3 and 4 active,
                // trimGroup runs with 3.
                int count = NotifyManager.countActiveGroup(msg.getGroup(), context);
                RemoteConfig config = RemoteConfigManager2.getInstance(context).config;
                int maxCount = 3;
                if (config != null && config.getNotificationConfig() != null) {
                  maxCount = config.getNotificationConfig().getMaxCount();
                }
                if (count == 0) {
                  NotificationCompat.Builder summaryBuilder =
                      new NotificationCompat.Builder(context, null)
                          .setSmallIcon(R.mipmap.ic_notification)
                          .setContentTitle(title)
                          .setAutoCancel(true)
                          .setGroup(msg.getGroup())
                          .setGroupSummary(true);
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    summaryBuilder.setChannelId(channelID);
                  }
                  Notification summary = summaryBuilder.build();
                  notificationManager.notify(msg.getGroup().hashCode(), summary);
                } else {
                  if (maxCount != 0 && count > maxCount) {
                    NotifyManager
                        .trimGroup(msg.getGroup(), maxCount, context);
                  }
                }
                builder.setGroup(msg.getGroup()).setGroupSummary(false);
              }
            }
          }
          // Posting under the stored notifyId replaces any notification already shown with that
          // id.
          notificationManager.notify(id, builder.build());

          // After each post, keep-alive is started if its settings enable it, the device supports
          // it and it is not already running.
          if (KeepAliveManager.getInstance().settings.enabled && KeepAliveManager.isSupported()
              && !KeepAliveManager.getInstance().isRunning()) {
            KeepAliveManager.start();
          }
        }
      }
    } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

    }
  }
}
