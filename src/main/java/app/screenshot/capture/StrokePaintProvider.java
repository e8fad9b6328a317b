/*
 * Builds the stroke-only Paint that OverlayRenderer's lazy delegate creates once and reuses for
 * outlines.
 */
package app.screenshot.capture;

import android.graphics.Paint;

import app.Sdk;

public final class StrokePaintProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public static final StrokePaintProvider INSTANCE = new StrokePaintProvider();

    public StrokePaintProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        // Width is read once at creation, so later changes to it never reach the cached Paint.
        paint.setStrokeWidth(Sdk.SessionConfig.getStrokeWidth());
        return paint;
    }
}
