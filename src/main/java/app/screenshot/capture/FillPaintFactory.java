/*
 * Supplies a new filled Paint in the session's fill colour each time it is invoked;
 * HighlightRenderer wraps the single shared instance in a Lazy for its fill paint.
 */
package app.screenshot.capture;

import android.graphics.Paint;

import app.session.SessionConfig;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FillPaintFactory extends Lambda implements Function0 {
    public static final FillPaintFactory instance;

    @Override
    public Object invoke() {
        Paint paint = new Paint();
        paint.setColor(SessionConfig.Companion.getFillColor());
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public FillPaintFactory() {
        super(0);
    }

    static {
        FillPaintFactory session = new FillPaintFactory();
        instance = session;
    }
}
