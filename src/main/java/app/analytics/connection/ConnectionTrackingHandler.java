/*
 * Records connection-type changes through a connectivity broadcast receiver registered on the
 * application context. start() registers the receiver and records the current type at once. Each
 * broadcast recomputes the type, and onConnectionChanged drops repeats, stores a timestamped
 * change and appends a ConnectionEvent to the live recording session when one is open. stop()
 * unregisters the receiver, reset() clears the history and getChanges() returns a copy. All of
 * these are synchronized on the handler.
 */
package app.analytics.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.image.ContextExtractor;
import app.image.Logger;

/**
 * Tracks the device's connection during a recorded session: once started, every change of the
 * connection type (none, wifi, mobile, ...) is kept with its time; reset() clears them for a new
 * session.
 */
public class ConnectionTrackingHandler {

    /** one connection change: when, and the type after it ("none" when disconnected) */
    public static final class ConnectionChange {
        public final long time;
        public final String type;

        public ConnectionChange(long time, String type) {
            this.time = time;
            this.type = type;
        }
    }

    private final List<ConnectionChange> changes = new ArrayList<>();
    private BroadcastReceiver receiver;
    private String lastType;

    public synchronized void start() {
        Context context = ContextExtractor.appContext();
        // A second start while registered does nothing, so the receiver is never registered twice;
        // with no application context yet, start also does nothing.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onConnectionChanged(currentType(c));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The current type is recorded right away rather than waiting for the first broadcast; if
        // a broadcast then reports the same type, the repeat check drops it.
        onConnectionChanged(currentType(context));
    }

    public synchronized void stop() {
        Context context = ContextExtractor.appContext();
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        // Cleared even when no context was available, so a later start() can register again.
        receiver = null;
    }

    public synchronized void reset() {
        changes.clear();
        // Clearing lastType makes the next reading count as a change, even when the type has not
        // changed.
        lastType = null;
    }

    public synchronized List<ConnectionChange> getChanges() {
        return new ArrayList<>(changes);
    }

    private synchronized void onConnectionChanged(String type) {
        // Only a type different from the last one is kept; for example wifi, wifi, none records
        // two changes.
        if (type.equals(lastType)) {
            return;
        }
        lastType = type;
        changes.add(new ConnectionChange(System.currentTimeMillis(), type));
        // the live session's record keeps the change too
        app.session.SessionInstance session = app.provider.lazy.SdkHandlers.INSTANCE.getSessionHandler().getRecording();
        if (session != null && !session.closed.get()) {
            app.snapshot.model.TimedItem.append(session.connectionEvents,
                    new app.geometry.ConnectionEvent(type, System.currentTimeMillis()));
        }
        Logger.log(-1, "ConnectionTracking", "connection: " + type);
    }

    @SuppressWarnings("deprecation")
    private static String currentType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}
