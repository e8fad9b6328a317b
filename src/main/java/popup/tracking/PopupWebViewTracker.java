/*
 * Tracks each popup web view by event id through pull, offline, begin-show and end-show, and logs
 * an analytics record at each step. onPulled always starts a sequence. Each later step is logged
 * only when the stored state is its predecessor, and it reports the time since that state was
 * stored. Any out-of-order step, invalid event, close, or entry older than 30 minutes drops the
 * id, so the sequence must start again with a pull.
 */
package popup.tracking;

import android.text.TextUtils;

import com.community.app.XApplication;
import com.xb.topnews.analytics.event.AnalyticsPopupWebView;
import com.xb.topnews.localevent.PopupWebViewEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import analytics.upload.AnalyticsManager;

public class PopupWebViewTracker {

    public static PopupWebViewTracker instance;
    public Map<String, TrackedEvent> trackedEvents = new HashMap<>();
    /**
     * Stays true until the first end-show is logged, then stays false for this instance.
     */
    public boolean isFirstShow = true;

    public static PopupWebViewTracker getInstance() {
        if (instance == null) {
            instance = new PopupWebViewTracker();
        }
        return instance;
    }

    public void onBeginShow(PopupWebViewEvent webViewEvent) {
        new StringBuilder("onBeginShow: ").append(webViewEvent.getEventEnum())
                .append(", eventId: ").append(webViewEvent.getEventId()).toString();
        // Expired entries are purged at the start of every callback, so stale ids cannot match.
        removeExpiredEvents();

        // An invalid event also clears any stored state for its id.
        if(!isValidEvent(webViewEvent)){
            trackedEvents.remove(webViewEvent.getEventId());
            return;
        }

        final TrackedEvent trackedEvent = trackedEvents.get(webViewEvent.getEventId());
        if (trackedEvent == null) {
            trackedEvents.remove(webViewEvent.getEventId());
        } else if (PopupState.OFFLINE == trackedEvent.state) {
            // Example: pulled at t=0 and offlined at t=2000 ms logs offline with duration 2000.
            // Begin-show at t=5000 then logs 3000, because the offline state replaced the pull
            // timestamp.
            long duration = System.currentTimeMillis() - trackedEvent.timestamp;
            trackEvent(PopupState.BEGINSHOW, webViewEvent, duration);

            // A fresh timestamp is stored so that end-show measures the time from begin-show.
            final TrackedEvent event = new TrackedEvent(PopupState.BEGINSHOW, System.currentTimeMillis());
            trackedEvents.put(webViewEvent.getEventId(), event);
        } else {
            trackedEvents.remove(webViewEvent.getEventId());
        }
    }

    public void onEndShow(PopupWebViewEvent webViewEvent) {
        new StringBuilder("onEndShow: ").append(webViewEvent.getEventEnum())
                .append(", eventId: ").append(webViewEvent.getEventId()).toString();
        removeExpiredEvents();

        if(!isValidEvent(webViewEvent)){
            trackedEvents.remove(webViewEvent.getEventId());
            return;
        }

        final TrackedEvent trackedEvent = trackedEvents.get(webViewEvent.getEventId());
        if (trackedEvent == null) {
            trackedEvents.remove(webViewEvent.getEventId());
        } else if (PopupState.BEGINSHOW == trackedEvent.state) {
            long duration = System.currentTimeMillis() - trackedEvent.timestamp;
            trackEvent(PopupState.ENDSHOW, webViewEvent, duration);
            // End-show finishes the sequence; removing the id makes a repeated end-show log
            // nothing.
            trackedEvents.remove(webViewEvent.getEventId());
        } else {
            trackedEvents.remove(webViewEvent.getEventId());
        }
    }

    public void onOfflined(PopupWebViewEvent webViewEvent) {
        new StringBuilder("onOfflined: ").append(webViewEvent.getEventEnum())
                .append(", eventId: ").append(webViewEvent.getEventId()).toString();
        removeExpiredEvents();

        if(!isValidEvent(webViewEvent)){
            trackedEvents.remove(webViewEvent.getEventId());
            return;
        }

        final TrackedEvent trackedEvent = trackedEvents.get(webViewEvent.getEventId());
        if (trackedEvent == null) {
            trackedEvents.remove(webViewEvent.getEventId());
        } else if (PopupState.PULL == trackedEvent.state) {
            long duration = System.currentTimeMillis() - trackedEvent.timestamp;
            trackEvent(PopupState.OFFLINE, webViewEvent, duration);

            final TrackedEvent event = new TrackedEvent(PopupState.OFFLINE, System.currentTimeMillis());
            trackedEvents.put(webViewEvent.getEventId(), event);
        } else {
            trackedEvents.remove(webViewEvent.getEventId());
        }
    }

    public void onPulled(PopupWebViewEvent webViewEvent) {
        new StringBuilder("onPulled: ").append(webViewEvent.getEventEnum())
                .append(", eventId: ").append(webViewEvent.getEventId()).toString();
        removeExpiredEvents();

        if(!isValidEvent(webViewEvent)){
            trackedEvents.remove(webViewEvent.getEventId());
            return;
        }

        // A pull is always logged with duration 0 and overwrites any earlier state for the id.
        trackEvent(PopupState.PULL, webViewEvent, 0L);

        final TrackedEvent trackedEvent = new TrackedEvent(PopupState.PULL, System.currentTimeMillis());
        trackedEvents.put(webViewEvent.getEventId(), trackedEvent);
    }


    /**
     * Drops the id without logging anything.
     */
    public void onPopupClosed(PopupWebViewEvent webViewEvent) {
        trackedEvents.remove(webViewEvent.getEventId());
    }

    /**
     * Only events from the news_detail screen count, and only while a top activity exists.
     */
    public final boolean isValidEvent(PopupWebViewEvent webViewEvent) {
        if(!TextUtils.equals(webViewEvent.getScreen(), "news_detail")){
            return false;
        }

        return XApplication.instance.getActivityCallbacks().getTopActivity() != null;

    }

    /**
     * The record gets isFirstShow as it was before this call, so the first end-show is still
     * reported as first and only later records see false.
     */
    public void trackEvent(PopupState eventState, PopupWebViewEvent webViewEvent, long duration) {
        new StringBuilder("event: ").append(eventState.name()).toString();

        AnalyticsPopupWebView analytics = new AnalyticsPopupWebView(
                webViewEvent.getEventEnum(),
                eventState.eventName,
                duration,
                isFirstShow);

        analytics.sticky = webViewEvent.isSticky();
        AnalyticsManager.submitLog(analytics);

        if(eventState == PopupState.ENDSHOW){
            isFirstShow = false;
        }

    }

    /**
     * The iterator's remove lets entries be dropped during iteration without a
     * ConcurrentModificationException.
     */
    public final void removeExpiredEvents() {
        Iterator<Map.Entry<String, TrackedEvent>> it = trackedEvents.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TrackedEvent> entry = it.next();

            long timestamp = entry.getValue().timestamp;
            // 30 * 60_000 ms is 30 minutes: an entry 1,800,001 ms old is dropped, and one exactly
            // 1,800,000 ms old is kept.
            if (System.currentTimeMillis() - timestamp > 30 * 60_000) {
                new StringBuilder("removeInvalidEvent: ").append(entry.getValue().state).toString();
                it.remove();
            }

        }
    }

    /**
     * The last logged state of an id and when it was stored; durations are measured from this
     * timestamp.
     */
    private static class TrackedEvent {
        public final PopupState state;
        public final long timestamp;

        public TrackedEvent(PopupState webViewEvent, long timestamp) {
            this.state = webViewEvent;
            this.timestamp = timestamp;
        }
    }

    /**
     * eventName is the lowercase label put into the analytics record.
     */
    public enum PopupState {
        PULL("pull"),
        OFFLINE("offline"),
        BEGINSHOW("beginshow"),
        ENDSHOW("endshow");

        public final String eventName;

        PopupState(String eventName) {
            this.eventName = eventName;
        }
    }
}
