package app.session;

import android.content.res.Resources;
import android.graphics.Color;

/**
 * Fixed settings of session recording: how long one recorded chunk may run (the server's
 * maxRecordDuration is used only inside [min, max], in ms) and how soon a new screen still joins
 * the running batch; and how the wireframe renderings of masked or drawn-over views look (stroke,
 * fill, icon size, corner and shadow radius, in pixels of this device).
 * Reached as {@link #instance} / {@link #current} or through the static {@link Companion}.
 */
public final class SessionConfig {

    public static final SessionConfig instance = new SessionConfig();
    public static final SessionConfig current = instance;

    private static final long MIN_CHUNK_DURATION = 5_000L;
    private static final long MAX_CHUNK_DURATION = 60_000L;
    private static final long DEFAULT_CHUNK_DURATION = 20_000L;
    private static final long BATCH_WINDOW = 2_000L;

    private SessionConfig() {
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public long minChunkDuration() {
        return MIN_CHUNK_DURATION;
    }

    public long maxChunkDuration() {
        return MAX_CHUNK_DURATION;
    }

    public long defaultChunkDuration() {
        return DEFAULT_CHUNK_DURATION;
    }

    /** a screen change within this time of the batch start stays in the batch */
    public long batchWindow() {
        return BATCH_WINDOW;
    }

    public float getCornerRadius() {
        return Companion.getCornerRadius();
    }

    public float getStrokeWidth() {
        return Companion.getStrokeWidth();
    }

    public float getIconSize() {
        return Companion.getIconSize();
    }

    public static final class Companion {
        private Companion() {
        }

        public static int getStrokeColor() {
            return Color.rgb(0x9E, 0xA7, 0xB3);
        }

        public static int getFillColor() {
            return Color.rgb(0xE4, 0xE8, 0xEE);
        }

        public static float getStrokeWidth() {
            return dp(1f);
        }

        public static float getIconSize() {
            return dp(24f);
        }

        public static float getShadowRadius() {
            return dp(2f);
        }

        public static float getCornerRadius() {
            return dp(4f);
        }
    }
}
