/*
 * Builds a filled Paint in the session fill colour with a black shadow layer; HighlightRenderer
 * uses it to back the root when the rendering style is not 0.
 */
package app.screenshot.capture;

import android.graphics.Color;
import android.graphics.Paint;

import app.session.SessionConfig;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShadowPaintFactory extends Lambda implements Function0 {
    public static final ShadowPaintFactory instance;

    @Override
    public Object invoke() {
        Paint paint = new Paint();
        paint.setColor(SessionConfig.Companion.getFillColor());
        paint.setStyle(Paint.Style.FILL);
        // With zero x and y offsets the shadow sits centred on the shape and spreads by the
        // configured radius.
        paint.setShadowLayer(SessionConfig.Companion.getShadowRadius(), 0.0F, 0.0F, Color.BLACK);
        return paint;
    }

    public ShadowPaintFactory() {
        super(0);
    }

    static {
        ShadowPaintFactory session = new ShadowPaintFactory();
        instance = session;
    }
}
