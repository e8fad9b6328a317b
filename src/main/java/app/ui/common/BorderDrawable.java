/*
 * Draws a shape filled with one color and outlined with another. onDraw resizes the shape to the
 * canvas clip bounds and fills it. It then scales the canvas inward by half the stroke width on
 * each side before stroking, so the stroke, which is centered on the outline, stays inside the
 * bounds. Example: 100x50 bounds with a stroke width of 4 map to the rectangle from 2,2 to 98,48.
 */
package app.ui.common;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class BorderDrawable extends ShapeDrawable {

    public final Paint fillPaint, strokePaint;
    public float strokeWidth;

    public BorderDrawable(Shape s, int color, int strokeColor, float strokeWidth) {
        super(s);
        // Both paints are copies of the drawable's own paint, and onDraw draws only with them,
        // never with the paint it is passed.
        fillPaint = new Paint(this.getPaint());
        fillPaint.setColor(color);
        strokePaint = new Paint(fillPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void onDraw(Shape shape, Canvas canvas, Paint paint) {
        shape.resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);
        shape.draw(canvas, fillPaint);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(
                new RectF(0, 0, canvas.getClipBounds().right, canvas.getClipBounds().bottom), new RectF(strokeWidth / 2, strokeWidth / 2, canvas.getClipBounds().right - strokeWidth / 2, canvas.getClipBounds().bottom - strokeWidth / 2), Matrix.ScaleToFit.FILL);
        canvas.concat(matrix);
        shape.draw(canvas, strokePaint);
    }

}
