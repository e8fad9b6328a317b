package app.lottery.analytics;

import android.content.Context;

import com.community.app.statsevent.ClickEvent;

import java.util.Locale;

import app.stats.Stats;

/**
 * Records the app's stats events: {@link Stats#saveEvents} under this name, and the lottery's
 * named events (login, buy, payment, ...), each saved as a click event named after its type in
 * lower case (PAYMENT_SUCCESS is "payment_success") with the given key/value pairs as params.
 */
public class StatsLogger extends Stats {

    /** The lottery events. */
    public enum EventType {
        LOGINED,
        BUY,
        BET_RECORDS,
        CREATE_ORDER,
        PAYMENT,
        PAYMENT_SUCCESS,
        PAYMENT_FAILED,
        MOMO_INSTALLED;

        /** The event name sent to the stats server. */
        public String eventName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** The same events under the name some screens use. */
    public static final class StatsEvent {
        public static final EventType LOGINED = EventType.LOGINED;
        public static final EventType BUY = EventType.BUY;
        public static final EventType BET_RECORDS = EventType.BET_RECORDS;
        public static final EventType CREATE_ORDER = EventType.CREATE_ORDER;
        public static final EventType PAYMENT = EventType.PAYMENT;
        public static final EventType PAYMENT_SUCCESS = EventType.PAYMENT_SUCCESS;
        public static final EventType PAYMENT_FAILED = EventType.PAYMENT_FAILED;
        public static final EventType MOMO_INSTALLED = EventType.MOMO_INSTALLED;

        private StatsEvent() {
        }
    }

    protected StatsLogger(Context context, StatsConfig config) {
        super(context, config);
    }

    /**
     * Saves {@code type} with {@code keyValues} read as key, value, key, value ... (null or none
     * gives no params).
     */
    public static void logEvent(Context context, EventType type, Object... keyValues) {
        saveEvents(new app.stats.StatsEvent[]{new ClickEvent(type.eventName(), 0, keyValues)});
    }

    public static void log(Context context, EventType type, Object... keyValues) {
        logEvent(context, type, keyValues);
    }
}
