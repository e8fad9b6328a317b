package app.screenshot.capture;

import android.graphics.Paint;

import app.Sdk;

public final class StrokePaintProvider extends l.d.b.h_2 implements l.d.a.a_2 {

    public static final StrokePaintProvider INSTANCE = new StrokePaintProvider();

    public StrokePaintProvider() {
        super(0);
    }

    /**
     * Each call builds a new white stroke Paint, with the width read from the session config at
     * that moment.
     */
    @Override
    public Object a() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(Sdk.SessionConfig.getStrokeWidth());
        return paint;
    }
}
