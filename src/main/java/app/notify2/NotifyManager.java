/*
 * Holds one NotifyStore that NotificationSender and NotifyCounter share, and cancels posted
 * notifications so the store matches the status bar. Static helpers reach the shared instance:
 * removeNotice drops a store entry, countActiveGroup counts active notifications in a group, and
 * trimGroup cancels a group's oldest stored notices over a limit. cancelExpired applies each
 * notice's mtl and ttl after every show. The constructor also registers a ReshowReceiver for
 * screen on and off broadcasts.
 */
package app.notify2;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.community.app.net.bean.NoticMsg;

import app.util.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NotifyManager {
   /**
    * removeNotice and trimGroup do nothing while this is null.
    */
   public static NotifyManager instance;
   public Context context;
   /**
    * Stays 0 until NotifyDispatcher.showNotice sets it on the first shown notice.
    */
   public long bootTime = 0L;
   public NotifyCounter counter;
   /**
    * The store size above which NotifyDispatcher cancels one entry during the boot window.
    */
   public int maxCount = 3;
   public BroadcastReceiver screenReceiver = new ReshowReceiver(this);
   public NotifyStore store;
   public NotificationSender sender;
   public static final String TAG;

   static {
      TAG = "k";
   }

   public static NotifyCounter getCounter(NotifyManager manager) {
      return manager.counter;
   }

   /**
    * Removes only the store entry and leaves any posted notification in place.
    */
   public static void removeNotice(int notifyId) {
      NotifyManager manager = instance;
      if (manager == null) {
         return;
      }
      manager.store.remove(notifyId);
   }

   @SuppressLint("NewApi")
   public static int countActiveGroup(String group, Context context) {
      StatusBarNotification[] activeNotifications = ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
      int count = 0;

      for (StatusBarNotification notification : activeNotifications) {
         // Only grouped notifications count, and the group name is taken as the last ':'-separated
         // part of the group key. For example, a key "a:b:news" matches the group "news".
         if (notification.isGroup() && !TextUtils.isEmpty(notification.getGroupKey()) && notification.getGroupKey().split(":").length > 0 && TextUtils.equals(group, notification.getGroupKey().split(":")[notification.getGroupKey().split(":").length - 1].trim())) {
            ++count;
         }
      }

      StringBuilder message = new StringBuilder();
      message.append(group);
      message.append(" have");
      message.append(count);
      message.append(" notification");
      return count;
   }

   @SuppressLint("NewApi")
   public static void trimGroup(String group, int maxCount, Context context) {
      NotifyManager manager = instance;
      if (manager != null) {
         if (manager.store == null || manager.store.getAll() == null) {
            return;
         }

         // Members are taken from the store, not from the status bar, so only notices saved by
         // buildAndPost can be trimmed.
         LinkedList groupNotices = new LinkedList();
         Iterator<NotifyInfo> iterator = instance.store.getAll().iterator();

         NotifyInfo info;
         while(iterator.hasNext()) {
            info = iterator.next();
            if (TextUtils.equals(group, info.noticMsg.getGroup())) {
               groupNotices.add(info);
            }
         }

         Collections.sort(groupNotices, new GroupAscendingComparator());
         NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
         if (groupNotices.size() > maxCount) {
            for(int i = 0; i < groupNotices.size(); ++i) {
               // Only the first size minus maxCount entries, which are the oldest, are cancelled
               // and removed. For example, 5 stored with a limit of 3 cancels indices 0 and 1.
               if (i < groupNotices.size() - maxCount) {
                  notificationManager.cancel(((NotifyInfo)groupNotices.get(i)).notifyId);
                  StringBuilder message = Logger.info("group:", group, " is full, remove notification,id:");
                  message.append(((NotifyInfo)groupNotices.get(i)).notifyId);
                  message.toString();
                  NotifyManager current = instance;
                  int notifyId = ((NotifyInfo)groupNotices.get(i)).notifyId;
                  current.store.remove(notifyId);
               }
            }

         }
      }
   }

   /**
    * Builds one store and passes it to both the sender and the counter, so notices saved by
    * buildAndPost are the ones trimmed and expired here.
    */
   public NotifyManager(Context context) {
      this.context = context;
      store = new NotifyStore(this.context);
      sender = new NotificationSender(context, store);
      counter = new NotifyCounter(context, store);
      IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
      filter.addAction("android.intent.action.SCREEN_OFF");
      context.registerReceiver(screenReceiver, filter);
   }

   // Cancels notifications beyond their max count (mtl) or past their time to live (ttl, seconds)
   public void cancelExpired() {
      Collection<NotifyInfo> all = this.store.getAll();
      // The copy is sorted oldest first and does not shrink as entries are removed from the store,
      // so the indices stay stable through the loop.
      List list = new LinkedList<>();
      list.addAll(all);
      Collections.sort(list, new AscendingTimeComparator(this));
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      for (int i = 0; i < list.size(); i++) {
         NotifyInfo info = (NotifyInfo)list.get(i);
         int notifyId = info.notifyId;
         NoticMsg msg = info.noticMsg;
         long time = info.time;
         // This counts the entry itself and every newer one, including entries already cancelled
         // in this pass. For example, with 5 entries, index 1 gives 4, so an mtl of 3 cancels it.
         int newerCount = list.size() - i;
         long elapsed = System.currentTimeMillis() - time;
         // An mtl of 0 or less skips the count check and falls through to ttl.
         if (msg.getMtl() > 0 && msg.getMtl() < newerCount) {
            String.format("cancel old notify: %d, mtl: %d, newerCount: %d", Integer.valueOf(notifyId),
                    Integer.valueOf(msg.getMtl()), Integer.valueOf(newerCount));
            notificationManager.cancel(notifyId);
            this.store.remove(notifyId);
         } else if (msg.getTtl() > 0) {
            long ttl = msg.getTtl();
            // The ttl is in seconds. For example, a ttl of 60 on a notice posted 90,000 ms ago
            // gives 90 s, which is at least 60, so the notice is cancelled.
            long seconds = elapsed / 1000L;
            if (ttl <= seconds) {
               String.format("cancel timeout notify: %d, ttl: %d, %d second ago", Integer.valueOf(notifyId),
                       Integer.valueOf(msg.getTtl()), Long.valueOf(seconds));
               notificationManager.cancel(notifyId);
               this.store.remove(notifyId);
            }
         }
      }
   }
}
