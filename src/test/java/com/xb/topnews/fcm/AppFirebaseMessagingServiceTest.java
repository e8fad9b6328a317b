/*
 * Feeds the app's Firebase messaging service a data message and a new token, checking the
 * notification it posts and the report sent to the test server. The receive helper builds a
 * message with id, title, text and link, and delivers it to a service set up by Robolectric. It
 * then polls the notification manager until something is posted, requiring exactly one
 * notification. The notification's saved content intent is then run through NotificationActivity.
 */
package com.xb.topnews.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import app.bootstrap.AppConstants;
import app.prefs.AppPrefs;

/** A Firebase data message reaching the app's messaging service while the app is not running. */
@RunWith(AppTestRunner.class)
public class AppFirebaseMessagingServiceTest {
    static Notification receive() throws Exception {
        RemoteMessage message = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("msg_id", "m-1")
                .addData("title", "Bài viết mới")
                .addData("text", "Minh vừa đăng bài trong nhóm")
                .addData("link", "https://forum.example/post/40001")
                .build();
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        service.onMessageReceived(message);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 seconds, stopping
        // as soon as a notification is posted.
        for (int i = 0; i < 100 && notifications.getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void dataMessageIsShownAsANotificationWhoseTapOpensItsLink() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        AppPrefs.setUid(10001);
        AppPrefs.setJacketId(20001);
        Notification shown = receive();
        assertEquals("Bài viết mới", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Minh vừa đăng bài trong nhóm", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // getSavedIntent yields the intent inside the PendingIntent, which is launched as the
        // activity a tap would open.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The app was not started (no splash yet): the link waits until it is.
        assertTrue(activity.isFinishing());
        // Instead of being opened, the link is left in AppConstants.pendingUrl for a later start.
        assertEquals("https://forum.example/post/40001", AppConstants.pendingUrl);
    }

    @Test
    public void aNewPushTokenIsReportedToTheServer() throws Exception {
        SeedLogin.asMinh();
        AppPrefs.setUid(10001);
        AppPrefs.setJacketId(20001);
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        service.onNewToken("push-token-1");

        // Passes once a client_info report carries user_push_id equal to the new token; the
        // request log becomes the failure message otherwise.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> !TestServer.server.store().where("reports",
                r -> "client_info".equals(r.get("kind").getAsString()) && r.has("user_push_id")
                        && "push-token-1".equals(r.get("user_push_id").getAsString())).isEmpty()));
    }
}
