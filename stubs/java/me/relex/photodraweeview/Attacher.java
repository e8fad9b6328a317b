/*
 * Stand-in for PhotoDraweeView's Attacher (me.relex:photodraweeview is not on Maven Central): keeps
 * the zoom/pan matrix of a PhotoDraweeView and drives it from pinch, drag and double-tap gestures.
 * Written from the app's calls (display rect, maximum scale, setScale).
 */
package me.relex.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * Holds the zoom and pan as one Matrix that PhotoDraweeView concatenates when drawing. Pinches
 * scale it around the focus between the minimum and maximum scales, drags translate it, and double
 * taps step from middle to maximum to minimum scale. After each change, checkAndApply centres or
 * clamps the image, using the size given to update.
 */
public class Attacher {
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;

    private final PhotoDraweeView view;
    private final Matrix matrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    private boolean allowParentInterceptOnEdge = true;
    private int imageWidth = -1;
    private int imageHeight = -1;

    public Attacher(PhotoDraweeView photoView) {
        this.view = photoView;
        scaleDetector = new ScaleGestureDetector(photoView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                    float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                    float f = target / scale;
                    matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                    checkAndApply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(photoView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                matrix.postTranslate(-dx, -dy);
                checkAndApply();
                ViewParent parent = view.getParent();
                if (parent != null && allowParentInterceptOnEdge && atHorizontalEdge(dx)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale);
                setScale(target, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return view.performClick();
            }
        });
    }

    /** True when the image cannot scroll further in the direction of dx. */
    private boolean atHorizontalEdge(float dx) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return true;
        }
        int width = view.getWidth();
        return rect.width() <= width + 0.5f
                || (dx < 0 && rect.left >= -0.5f)
                || (dx > 0 && rect.right <= width + 0.5f);
    }

    boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        matrix.reset();
        view.invalidate();
    }

    Matrix getDrawMatrix() {
        return matrix;
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * When the middle scale is above the new maximum, it is lowered to match, where the library's
     * Attacher checks the zoom levels and throws IllegalArgumentException when they are out of
     * order.
     */
    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
        midScale = Math.min(midScale, maximumScale);
    }

    /** Scales to scale around (focalX, focalY), in view coordinates. animate is taken as a jump. */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale || scale > maxScale) {
            return;
        }
        float f = scale / getScale();
        matrix.postScale(f, f, focalX, focalY);
        checkAndApply();
    }

    /** The image's bounds on screen after the zoom and pan, or null before its size is known. */
    public RectF getDisplayRect() {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        // The image is drawn fitted and centred in the view, then transformed by the matrix.
        float fit = Math.min(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
        float w = imageWidth * fit;
        float h = imageHeight * fit;
        displayRect.set((viewWidth - w) / 2f, (viewHeight - h) / 2f, (viewWidth + w) / 2f, (viewHeight + h) / 2f);
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the image inside the view: centred when smaller, edges not pulled inside when larger. */
    private void checkAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            matrix.postTranslate(dx, dy);
        }
        view.invalidate();
    }
}
