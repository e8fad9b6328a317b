/*
 * Draws a trail that runs clockwise around the edges of the drawable's size, with a bitmap
 * indicator marking its head. draw turns the level, 0 to 10000, into the tail's distance along the
 * perimeter from the top-left corner, places the head cycle pixels further on, and picks a case by
 * the edges the two land on. Cases that stroke lines do so one edge at a time, with gradients
 * rising from alpha 0 at the tail to 255 at the head. onLevelChange stores the level and asks for
 * a redraw, and setAlpha and setColorFilter act on the one paint used for all drawing.
 */
package app.keno.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xb.lottery.keno.R;

import app.common.util.CommonUtils;
import app.util.DimensionUtils;

public class MarqueeDrawable extends Drawable {

    /**
     * One paint serves every trail line and the indicator bitmap; draw swaps its shader per
     * segment, so the last gradient set stays on it between frames.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator box size in whole pixels, from 10 dip converted and truncated in the constructor.
     * The box is centred on the head using half of each size, so an odd size loses a pixel: 15 px
     * halves to 7, giving a box 14 px wide.
     */
    public int indicatorWidth;
    public int indicatorHeight;
    /**
     * Decoded once here, then scaled into the indicator box on every draw.
     */
    public Bitmap indicatorBitmap;
    /**
     * Current level, 0 to 10000, written only by onLevelChange; draw reads it as the fraction
     * level / 10000 of the perimeter where the tail sits.
     */
    public int level = 0;
    /**
     * Trail length in pixels, rewritten at the start of each draw as width + height / 2, so it is
     * never shorter than the width; every corner alpha divides by it.
     */
    public int cycle;
    /**
     * When true, draw skips frames at level 0 only; at any other level the trail is drawn as
     * usual.
     */
    public boolean hidden = false;

    public MarqueeDrawable(Context context) {
        // Line thickness of 2 dip, truncated to whole pixels by the int cast, so a fractional
        // result such as 5.25 becomes 5.
        paint.setStrokeWidth((int) DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 2));
        paint.setStyle(Paint.Style.FILL);
        indicatorBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_marquee_indicator);
        indicatorWidth = (int) DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);
        indicatorHeight = (int) DimensionUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // Returns early only when hidden is set and the level is 0. Otherwise level 0 still draws:
        // on bounds 100 by 40 the tail is at the top-left corner and the head reaches (100, 20).
        if (hidden && level == 0)
            return;

        // Only the size of the bounds is used; every coordinate below is measured from (0, 0), not
        // from the bounds' left and top. Bounds are read fresh each frame, so a resize takes
        // effect on the next draw.
        Rect bounds = getBounds();
        int width = bounds.width();
        // For bounds 100 by 40, cycle is 100 + 40 / 2 = 120 pixels.
        cycle = width + bounds.height() / 2;
        int progressX = 0;
        int progressY = 0;
        Path path = new Path();
        // This alpha is the tail's fraction of the perimeter, not a colour alpha: level 2500 gives
        // 0.25.
        float alpha = (float) level / ((float) 10000);
        int ws = bounds.width() * 2;
        int hs = bounds.height() * 2;
        int shapeSize = ws + hs;
        // progress is the tail's distance clockwise from the top-left corner, truncated to int:
        // 280 * 0.25 = 70 for bounds 100 by 40. Edges span top 0..w, right w..w+h, bottom
        // w+h..2w+h and left 2w+h..2w+2h, the limits the four outer branches test.
        int progress = (int) (shapeSize * alpha);
        if (progress <= bounds.width()) {
            path.moveTo(progress, 0);    // top
            // The head lies cycle pixels further on; the nested tests compare it with cumulative
            // corner distances, and distances past 2w + 2h wrap onto the top edge again.
            int headProgress = progress + cycle;
            if (headProgress <= bounds.width()) {
                //在上方横线走完
                progressY = 0;
                progressX = headProgress;
                // Every gradient in draw uses this same RGB and changes only alpha.
                Shader gradient = new LinearGradient(progress, 0, headProgress, 0, Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                // The shader is set before each drawLine because all segments share one paint;
                // swapping the two calls would stroke this segment with the previously set
                // gradient.
                paint.setShader(gradient);
                canvas.drawLine(progress, 0, headProgress, 0, paint);
            } else if (headProgress <= bounds.width() + bounds.height()) { //在右侧竖线走完
                // Head on the right edge at (w, head - w): on 100 by 40 at progress 10, head 130
                // puts it at (100, 30).
                progressX = bounds.width();
                progressY = headProgress - bounds.width();
                // The top-right corner gets alpha (w - progress) / cycle * 255, its share of the
                // trail, so the top and right lines meet at equal alpha; at progress 10 that is 90
                // / 120 * 255 = 191 after truncation.
                Shader topGradient = new LinearGradient(progress, 0, bounds.width(), 0,
                        Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(topGradient);
                canvas.drawLine(progress, 0, bounds.width(), 0, paint);

                Shader rightGradient = new LinearGradient(bounds.width(), 0, bounds.width(), headProgress - bounds.width(),
                        Color.argb((int) ((float) (bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(rightGradient);
                canvas.drawLine(bounds.width(), 0, bounds.width(), headProgress - bounds.width(), paint);

            } else if (headProgress <= bounds.width() * 2 + bounds.height()) {
                //在底部横线走完
                progressX = bounds.width() - (headProgress - bounds.width() - bounds.height());
                // Head on the bottom edge, measured leftward from the bottom-right corner. On 100
                // by 40 at progress 70, head 190 gives x = 100 - (190 - 140) = 50.
                progressY = bounds.height();
                Shader topGradient = new LinearGradient(progress, 0, bounds.width(), 0,
                        Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(topGradient);
                canvas.drawLine(progress, 0, bounds.width(), 0, paint);

                // The right line runs from the top-right corner alpha to the bottom-right one, (h
                // + w - progress) / cycle * 255; at progress 70 that is 63 to 148, and the bottom
                // line then goes from 148 to 255 at (50, 40).
                Shader rightGradient = new LinearGradient(bounds.width(), 0, bounds.width(), bounds.height(),
                        Color.argb((int) ((float) (bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() + bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(rightGradient);
                canvas.drawLine(bounds.width(), 0, bounds.width(), bounds.height(), paint);

                Shader bottomGradient = new LinearGradient(bounds.width(), bounds.height(), bounds.width() - (headProgress - bounds.width() - bounds.height()), bounds.height(),
                        Color.argb((int) ((float) (bounds.height() + bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(bottomGradient);
                canvas.drawLine(bounds.width(), bounds.height(), bounds.width() - (headProgress - bounds.width() - bounds.height()), bounds.height(), paint);

            } else if (headProgress <= bounds.width() * 2 + bounds.height() * 2) {
                //在左侧竖线走完
                progressX = 0;
                // Head on the left edge, measured upward from the bottom-left corner: y = h -
                // (head - (2w + h)).
                progressY = bounds.height() - (headProgress - (bounds.height() + bounds.width() * 2));
                path.lineTo(bounds.width(), 0);
                path.rLineTo(0, bounds.height());
                path.rLineTo(-bounds.width(), 0);
                path.rLineTo(0, -(headProgress - (bounds.height() + bounds.width() * 2)));
            } else {
                //在顶部横线走完
                progressX = headProgress - (bounds.height() * 2 + bounds.width() * 2);
                path.lineTo(bounds.width(), 0);
                path.rLineTo(0, bounds.height());
                path.rLineTo(-bounds.width(), 0);
                path.rLineTo(0, -bounds.height());
                path.rLineTo(0, headProgress - (bounds.height() * 2 + bounds.width() * 2));
                // Head past a full lap is back on the top edge: its x is head minus the perimeter
                // and its y is 0.
                progressY = 0;
            }
        } else if (progress <= bounds.width() + bounds.height()) {
            //右侧偏移
            int rightOffset = progress - bounds.width();
            // Tail on the right edge, rightOffset pixels below the top-right corner; progress 120
            // on 100 by 40 gives rightOffset 20 and head 240.
            path.moveTo(bounds.width(), rightOffset);
            int headProgress = progress + cycle;
            if (headProgress <= bounds.width() + bounds.height()) {
                //在右侧竖线走完
                progressX = bounds.width();
                progressY = headProgress - bounds.width();
                path.rLineTo(0, headProgress - progress);
                Shader gradient = new LinearGradient(bounds.width(), rightOffset, progressX, progressY,
                        Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(gradient);
                canvas.drawLine(bounds.width(), rightOffset, progressX, progressY, paint);
            } else if (headProgress <= bounds.width() * 2 + bounds.height()) {
                //在底部横线走完
                progressX = bounds.width() - (headProgress - bounds.width() - bounds.height());
                progressY = bounds.height();
                // Head on the bottom edge: the right line runs from tail to the bottom-right
                // corner, then the bottom line runs to the head. At progress 120 the corner alpha
                // is 20 / 120 * 255 = 42 and the head lands at (0, 40).
                Shader gradient = new LinearGradient(bounds.width(), rightOffset, bounds.width(), bounds.height(),
                        Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() + bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(gradient);
                canvas.drawLine(bounds.width(), rightOffset, bounds.width(), bounds.height(), paint);

                Shader bottomGradient = new LinearGradient(bounds.width(), bounds.height(), progressX, progressY,
                        Color.argb((int) ((float) (bounds.height() + bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(bottomGradient);
                canvas.drawLine(bounds.width(), bounds.height(), progressX, progressY, paint);

            } else if (headProgress <= bounds.width() * 2 + bounds.height() * 2) {
                //在左侧竖线走完
                progressX = 0;
                // Head on the left edge: right, bottom and left lines, with alphas chained through
                // the bottom-right and bottom-left corners.
                progressY = bounds.height() - (headProgress - bounds.width() * 2 - bounds.height());
                Shader gradient = new LinearGradient(bounds.width(), rightOffset, bounds.width(), bounds.height(),
                        Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() + bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(gradient);
                canvas.drawLine(bounds.width(), rightOffset, bounds.width(), bounds.height(), paint);

                // The bottom-left corner alpha uses the distance h + 2w - progress, the same value
                // the left line starts from.
                Shader bottomGradient = new LinearGradient(bounds.width(), bounds.height(), 0, bounds.height(),
                        Color.argb((int) ((float) (bounds.height() + bounds.width() - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(bottomGradient);
                canvas.drawLine(bounds.width(), bounds.height(), 0, bounds.height(), paint);

                Shader leftGradient = new LinearGradient(0, bounds.height(), 0, progressY,
                        Color.argb((int) ((float) (bounds.height() + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(leftGradient);
                canvas.drawLine(0, bounds.height(), 0, progressY, paint);

            } else if (headProgress <= bounds.width() * 3 + bounds.height() * 2) {
                //在顶部横线走完
                progressX = headProgress - shapeSize;
                // Head has wrapped onto the top edge, so its x is head minus the perimeter.
                progressY = 0;
                path.rLineTo(0, bounds.height() - rightOffset);
                path.rLineTo(-bounds.width(), 0);
                path.rLineTo(0, -bounds.height());
                path.rLineTo(progressX, 0);
            } else {
                //在右侧竖线走完
                progressX = bounds.width();
                progressY = bounds.width() + (headProgress - shapeSize);
                path.rLineTo(0, bounds.height() - rightOffset);
                path.rLineTo(-bounds.width(), 0);
                path.rLineTo(0, -bounds.height());
                path.rLineTo(bounds.width(), 0);
                path.rLineTo(0, bounds.width() + (headProgress - shapeSize));
            }
        } else if (progress <= bounds.width() * 2 + bounds.height()) {
            //底部偏移
            int bottomOffset = progress - (bounds.width() + bounds.height());
            // Tail on the bottom edge, bottomOffset pixels left of the bottom-right corner. On 100
            // by 40 at progress 150: bottomOffset 10, startX 90, head 270.
            int startX = bounds.width() - bottomOffset;
            path.moveTo(startX, bounds.height());
            int headProgress = progress + cycle;
            if (headProgress <= bounds.width() * 2 + bounds.height()) { //在底部横线走完
                progressX = bounds.width() - (headProgress - (bounds.width() + bounds.height()));
                progressY = bounds.height();
                path.rLineTo(-(headProgress - progress), 0);
            } else if (headProgress <= bounds.width() * 2 + bounds.height() * 2) {  //在左侧竖线走完
                progressX = 0;
                // Head on the left edge at y = h - (head - (2w + h)); at progress 150 that is 40 -
                // 30 = 10.
                progressY = bounds.height() - (headProgress - (bounds.width() * 2 + bounds.height()));
                // The bottom line fades from 0 to the bottom-left corner alpha, (h + 2w -
                // progress) / cycle * 255, which is 90 / 120 * 255 = 191 at progress 150; the left
                // line then rises from 191 to 255.
                Shader gradient = new LinearGradient(startX, bounds.height(), 0, bounds.height(), Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(gradient);
                canvas.drawLine(startX, bounds.height(), 0, bounds.height(), paint);

                Shader leftGradient = new LinearGradient(0, bounds.height(), 0, progressY,
                        Color.argb((int) ((float) (bounds.height() + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(leftGradient);
                canvas.drawLine(0, bounds.height(), 0, progressY, paint);

            } else if (headProgress <= bounds.width() * 3 + bounds.height() * 2) { //在顶部横线走完
                // Head wrapped onto the top edge: x is head minus one perimeter, and the trail
                // takes bottom, left and top lines.
                progressX = headProgress - (bounds.width() * 2 + bounds.height() * 2);
                Shader gradient = new LinearGradient(startX, bounds.height(), 0, bounds.height(), Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(gradient);
                canvas.drawLine(startX, bounds.height(), 0, bounds.height(), paint);

                // The top-left corner alpha is (2h + 2w - progress) / cycle * 255, from the tail's
                // distance to the end of the lap.
                Shader leftGradient = new LinearGradient(0, bounds.height(), 0, 0,
                        Color.argb((int) ((float) (bounds.height() + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() * 2 + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(leftGradient);
                canvas.drawLine(0, bounds.height(), 0, 0, paint);

                Shader topGradient = new LinearGradient(0, 0, progressX, 0,
                        Color.argb((int) ((float) (bounds.height() * 2 + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(topGradient);
                canvas.drawLine(0, 0, progressX, 0, paint);
                // progressY is read only when the indicator box is built, so assigning it after
                // the lines equals assigning it first.
                progressY = 0;
            } else if (headProgress <= bounds.width() * 3 + bounds.height() * 3) {
                //在右侧竖线走完
                progressX = bounds.width();
                // Head on the right edge on the next lap, at y = head - (3w + 2h).
                progressY = (headProgress - (bounds.width() * 3 + bounds.height() * 2));
                path.lineTo(0, bounds.height());
                path.lineTo(0, 0);
                path.lineTo(bounds.width(), 0);
                path.rLineTo(0, headProgress - (bounds.width() * 3 + bounds.height() * 2));
            } else {
                //在底部横线走完
                progressX = bounds.width() - (headProgress - (bounds.width() * 3 + bounds.height() * 3));
                progressY = bounds.height();
                path.lineTo(0, bounds.height());
                path.lineTo(0, 0);
                path.lineTo(bounds.width(), 0);
                path.lineTo(bounds.width(), bounds.height());
                path.rLineTo(-(headProgress - (bounds.width() * 3 + bounds.height() * 3)), 0);
            }
        } else {
            //左侧偏移
            int startY = bounds.height() - (progress - (bounds.width() * 2 + bounds.height()));
            // Tail on the left edge at y = h - (progress - (2w + h)), moving upward; progress 250
            // on 100 by 40 gives startY 30 and head 370.
            path.moveTo(0, startY);
            int headProgress = progress + cycle;
            if (headProgress <= bounds.height() * 2 + bounds.width() * 2) {
                //在左侧竖线走完
                progressX = 0;
                progressY = bounds.height() - (headProgress - bounds.width() * 2 - bounds.height());
                path.rLineTo(0, -(headProgress - progress));
                Shader gradient = new LinearGradient(0, startY, progressX, progressY,
                        Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(gradient);
                canvas.drawLine(0, startY, progressX, progressY, paint);
            } else if (headProgress <= bounds.height() * 2 + bounds.width() * 3) {
                //在顶部横线走完
                progressX = headProgress - (bounds.height() * 2 + bounds.width() * 2);
                // Head wrapped onto the top edge: the left line fades from 0 to (2h + 2w -
                // progress) / cycle * 255, which is 30 / 120 * 255 = 63 at progress 250, and the
                // head x is 370 - 280 = 90.
                Shader gradient = new LinearGradient(0, startY, 0, 0, Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() * 2 + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(gradient);
                canvas.drawLine(0, startY, 0, 0, paint);

                Shader topGradient = new LinearGradient(0, 0, progressX, 0,
                        Color.argb((int) ((float) (bounds.height() * 2 + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(topGradient);
                canvas.drawLine(0, 0, progressX, 0, paint);
                progressY = 0;
            } else if (headProgress <= bounds.height() * 3 + bounds.width() * 3) {
                //在右侧竖线走完
                progressX = bounds.width();
                // Head on the right edge after the lap, at y = head - (2h + 3w), with three lines
                // chained through the top-left and top-right corner alphas.
                progressY = headProgress - (bounds.height() * 2 + bounds.width() * 3);
                Shader gradient = new LinearGradient(0, startY, 0, 0, Color.argb(0, 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() * 2 + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(gradient);
                canvas.drawLine(0, startY, 0, 0, paint);

                Shader topGradient = new LinearGradient(0, 0, bounds.width(), 0,
                        Color.argb((int) ((float) (bounds.height() * 2 + bounds.width() * 2 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb((int) ((float) (bounds.height() * 2 + bounds.width() * 3 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(topGradient);
                canvas.drawLine(0, 0, bounds.width(), 0, paint);

                Shader rightGradient = new LinearGradient(bounds.width(), 0, progressX, progressY,
                        Color.argb((int) ((float) (bounds.height() * 2 + bounds.width() * 3 - progress) / cycle * 255), 0xe2, 0x13, 0x11),
                        Color.argb(255, 0xe2, 0x13, 0x11),
                        Shader.TileMode.CLAMP);
                this.paint.setShader(rightGradient);
                canvas.drawLine(bounds.width(), 0, progressX, progressY, paint);
            } else if (headProgress <= bounds.height() * 3 + bounds.width() * 4) {
                //在底部横线走完
                progressX = bounds.width() - (headProgress - (bounds.height() * 3 + bounds.width() * 3));
                // Head on the bottom edge, x measured leftward from the bottom-right corner.
                progressY = bounds.height();
                path.lineTo(0, 0);
                path.lineTo(bounds.width(), 0);
                path.lineTo(bounds.width(), bounds.height());
                path.rLineTo(-(headProgress - (bounds.height() * 3 + bounds.width() * 3)), 0);
            } else {
                //在左侧竖线走完
                progressX = 0;
                progressY = bounds.height() - (headProgress - (bounds.height() * 3 + bounds.width() * 4));
                path.lineTo(0, 0);
                path.lineTo(bounds.width(), 0);
                path.lineTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height());
                path.rLineTo(0, -(headProgress - (bounds.height() * 3 + bounds.width() * 4)));
            }
        }
        //画点
        Rect indicatorRect = new Rect(progressX - indicatorWidth / 2, progressY - indicatorHeight / 2
                , progressX + indicatorWidth / 2, progressY + indicatorHeight / 2);
        // The bitmap is scaled into a box centred on the head (progressX, progressY) and drawn
        // after the lines so it covers the trail's end; on an edge, half the box lies outside the
        // traced rectangle.
        canvas.drawBitmap(indicatorBitmap, null, indicatorRect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Sets the alpha of the shared paint used for every line and the indicator.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // The filter goes on the shared paint, so it reaches every line and the indicator bitmap.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Opacity is judged from the paint's base color alone; the gradient shaders set in draw
        // leave that color unchanged.
        return CommonUtils.classifyAlpha(paint.getColor());
    }

    @Override
    public boolean onLevelChange(int level) {
        // Stores the level and calls invalidateSelf so the host redraws; returning true tells
        // Drawable.setLevel that the appearance changed.
        this.level = level;
        invalidateSelf();
        return true;
    }
}
