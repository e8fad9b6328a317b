package app.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Round load-progress indicator for image pages (Fresco progress bar image): a filled track
 * circle of the given diameter, centred in the bounds, with a pie of the progress colour swept
 * clockwise from 12 o'clock. Progress is the drawable's level (0..10000), as Fresco sets it.
 * Nothing is drawn at level 0 or once the load completes (10000).
 */
public class CircleProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int trackColor = 0x66000000;
    private int progressColor = 0x66FFFFFF;
    private int diameter = 100;
    private int alpha = 255;

    public void setTrackColor(int color) {
        trackColor = color;
        invalidateSelf();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidateSelf();
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
        invalidateSelf();
    }

    /** the track colour under the name the viewer's show-original button uses */
    public void setBackgroundColor(int color) {
        setTrackColor(color);
    }

    /** the progress colour under the name the viewer's show-original button uses */
    public void setColor(int color) {
        setProgressColor(color);
    }

    /** the size under the name the viewer's show-original button uses */
    public void setRadius(int size) {
        setDiameter(size);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        if (level <= 0 || level >= 10000) {
            return;
        }
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float r = diameter / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        paint.setAlpha(Math.round(paint.getAlpha() * alpha / 255f));
        canvas.drawOval(oval, paint);
        paint.setColor(progressColor);
        paint.setAlpha(Math.round(paint.getAlpha() * alpha / 255f));
        canvas.drawArc(oval, -90f, 360f * level / 10000f, true, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
