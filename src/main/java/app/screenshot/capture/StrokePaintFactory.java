/*
 * Builds the outline Paint that HighlightRenderer draws around every view rectangle, using the
 * session stroke colour and width; each invoke returns a new Paint.
 */
package app.screenshot.capture;

import android.graphics.Paint;

import app.session.SessionConfig;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StrokePaintFactory extends Lambda implements Function0 {
    public static final StrokePaintFactory instance;

    @Override
    public Object invoke() {
        Paint paint = new Paint();
        paint.setColor(SessionConfig.Companion.getStrokeColor());
        // STROKE style draws only the rectangle's edge, so the fill drawn first stays visible
        // inside it.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SessionConfig.Companion.getStrokeWidth());
        return paint;
    }

    public StrokePaintFactory() {
        super(0);
    } 


    static {
        StrokePaintFactory session = new StrokePaintFactory();
        instance = session;
    }
}
