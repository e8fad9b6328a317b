package com.xb.topnews.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import app.bootstrap.AppInitThread;
import app.notify2.NotifyInfo;
import app.notify2.NotifyManager;
import app.notify2.NotifyStore;

/**
 * What happens to a shown push notification: the screen coming on shows it again (ReshowReceiver,
 * as often as the remote config's reshow count allows), and dismissing it or tapping its "not
 * interested" action drops it (NotificationDeleteReceiver).
 */
@RunWith(AppTestRunner.class)
public class NotificationReceiversTest {
    private Application app;
    private NotifyManager manager;
    private NotificationManager system;
    private ShadowNotificationManager notifications;

    @Before
    public void start() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        SeedLogin.asMinh();
        // the app's start makes the NotifyManager (AppInitThread)
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AppInitThread) {
                thread.join(10000);
            }
        }
        manager = NotifyManager.instance;
        // The remote config's reshow count (keep_live.reshow_notify_count), which
        // AppUtils.applyKeepLiveConfig sets in the app's main process (known by /proc, which a
        // JVM host does not answer).
        manager.counter.count = 1;
        system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(system);
    }

    /** A data message with a "not interested" action, shown as a notification. */
    Notification receive(String msgId) throws Exception {
        RemoteMessage message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("msg_id", msgId)
                .addData("title", "Bình luận mới")
                .addData("text", "Lan đã trả lời bạn")
                .addData("link", "https://forum.example/post/40001")
                .addData("actions", "[{\"name\":\"nointerest\",\"title\":\"Không quan tâm\"}]")
                .build();
        Robolectric.setupService(AppFirebaseMessagingService.class).onMessageReceived(message);
        SeedLogin.waitFor(() -> !notifications.getAllNotifications().isEmpty());
        assertEquals(1, notifications.getAllNotifications().size());
        return notifications.getAllNotifications().get(0);
    }

    int shownId() {
        assertEquals(1, manager.store.getAll().size());
        NotifyInfo info = manager.store.getAll().iterator().next();
        return info.notifyId;
    }

    @Test
    public void theScreenComingOnShowsTheNotificationAgainUpToTheReshowCount() throws Exception {
        receive("m-2");
        int id = shownId();
        system.cancelAll();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.getAllNotifications().size());
        assertTrue(notifications.getNotification(id).deleteIntent != null);
        assertEquals(Integer.valueOf(1), manager.counter.idCounts.get(id));

        // shown again once already: the next screen-on drops it instead
        system.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertTrue(manager.store.getAll().isEmpty());
    }

    @Test
    public void everyShownNotificationIsKeptForTheAppsNextStart() throws Exception {
        // A reshow count above zero also has applyKeepLiveConfig keep the shown notifications.
        manager.store.persistEnabled = true;
        for (String msgId : new String[]{"m-5", "m-6"}) {
            RemoteMessage message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                    .addData("msg_id", msgId)
                    .addData("title", "Bình luận mới")
                    .addData("text", "Lan đã trả lời bạn")
                    .addData("link", "https://forum.example/post/40001")
                    // to show at once, not held back by the minimum interval after the first
                    .addData("show", "{\"type\":\"now\"}")
                    .build();
            Robolectric.setupService(AppFirebaseMessagingService.class).onMessageReceived(message);
            // a notification's id is the time it is shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, notifications.getAllNotifications().size());

        // The next start's store reads back both.
        NotifyStore next = new NotifyStore(app);
        assertTrue(SeedLogin.waitFor(() -> next.getAll().size() == 2));
        assertEquals(manager.store.notifies.keySet(), next.notifies.keySet());
    }

    @Test
    public void dismissingTheNotificationDropsIt() throws Exception {
        Notification shown = receive("m-3");
        shownId();
        shown.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.store.getAll().isEmpty());
    }

    @Test
    public void notInterestedTakesTheNotificationAwayAndDropsIt() throws Exception {
        Notification shown = receive("m-4");
        int id = shownId();
        assertEquals("Không quan tâm", shown.actions[0].title.toString());
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.store.getAll().isEmpty());
        assertTrue(notifications.getNotification(id) == null);
    }
}
