/*
 * Works out which part of an ImageView's drawn image falls inside a given visible rectangle.
 * computeVisibleRect rebuilds the image-to-content transform for the view's scale type: for MATRIX
 * it uses the view's own image matrix, and otherwise it builds one the way that scale type places
 * an image. It maps the image bounds through that transform, shifts the result by the view's
 * padding and the view rectangle's origin, and passes it with visibleViewRect to
 * CommunityApi.intersectRects. scaleToFitModes supplies the setRectToRect modes for the FIT_START,
 * FIT_CENTER and FIT_END types.
 */
package app.image;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import app.community.util.CommunityApi;
import app.util2.AppUtils;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ImageScaling {
    public static final ImageScaling INSTANCE = null;

    public static final Rect computeVisibleRect(int imageWidth, int imageHeight,
                                                Rect viewRect, Rect visibleViewRect, ImageView view) {
        // A null argument is reported through Kotlin's checkParameterIsNotNull, which throws an
        // exception naming the parameter, so the throw null after it is not reached.
        if (viewRect == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewRect");
            throw null;
        } else if (visibleViewRect == null) {
            Intrinsics.checkParameterIsNotNull(null, "visibleViewRect");
            throw null;
        } else if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        } else {
            Matrix matrix = null;
            ImageView.ScaleType scaleType = view.getScaleType();

            // The copy means the setTranslate, setScale and setRectToRect calls below do not
            // modify the view's own image matrix.
            Matrix matrix2 = new Matrix(view.getImageMatrix());

            // The content area is the view rectangle minus padding. For example, a 120-wide view
            // with 10 padding on each side gives a targetWidth of 100.
            int targetWidth = (viewRect.width() - view.getPaddingLeft())
                - view.getPaddingRight();

            int targetHeight = (viewRect.height() - view.getPaddingTop())
                - view.getPaddingBottom();

            // True when the image already matches the content area (negative sizes count as matching)
            boolean isFullImage = ((imageWidth < 0) || (targetWidth == imageWidth))
                && ((imageHeight < 0) || (targetHeight == imageHeight));

            Rect contentRect;
            // With a non-positive image size, or with FIT_XY, the image fills the whole content
            // area, so no matrix is built or applied.
            if ((imageWidth <= 0) || (imageHeight <= 0)
                    || ImageView.ScaleType.FIT_XY == scaleType) {
                contentRect = new Rect(0, 0, targetWidth, targetHeight);
            } else {
                contentRect = new Rect(0, 0, imageWidth, imageHeight);
                RectF tmpRectF1 = new RectF();
                RectF tmpRectF2 = new RectF();

                if (ImageView.ScaleType.MATRIX == scaleType) {
                    // Only a non-identity image matrix is applied; an identity one leaves matrix
                    // null, so the image bounds pass through unchanged.
                    if (!matrix2.isIdentity()) {
                        matrix = matrix2;
                    }
                } else if (!isFullImage) {
                    if (ImageView.ScaleType.CENTER == scaleType) {
                        matrix2.setTranslate(
                            AppUtils.roundFloat((targetWidth - imageWidth) * 0.5F),
                            AppUtils.roundFloat(((targetHeight - imageHeight) * 0.5F)));
                    } else {
                        float scaleX;
                        float scaleY;
                        float translateX;
                        float translateY;
                        if (ImageView.ScaleType.CENTER_CROP == scaleType) {
                            // Comparing cross-multiplied sizes compares aspect ratios without
                            // dividing. A wider image scales to fill the height and is centred
                            // horizontally. For example, 200x100 into 100x100 gives 20000 > 10000,
                            // so the scale is 1 and translateX is -50, and the mapped rectangle is
                            // -50..150 by 0..100.
                            if ((imageWidth * targetHeight) > (targetWidth * imageHeight)) {
                                scaleY = (float) targetHeight / imageHeight;
                                scaleX = scaleY;
                                translateX = (targetWidth - (imageWidth * scaleY)) * 0.5F;
                                translateY = 0.0F;
                            } else {
                                scaleX = (float) targetWidth / imageWidth;
                                scaleY = scaleX;
                                translateX = 0.0F;
                                translateY = (targetHeight - (imageHeight * scaleX)) * 0.5F;
                            }

                            matrix2.setScale(scaleX, scaleY);
                            matrix2.postTranslate(
                                AppUtils.roundFloat(translateX),
                                AppUtils.roundFloat(translateY));
                        } else if (ImageView.ScaleType.CENTER_INSIDE == scaleType) {
                            // Images that already fit keep scale 1, and larger ones shrink by the
                            // smaller of the two ratios. For example, 400x200 into 100x100 gives
                            // min(0.25, 0.5) = 0.25, so the image is drawn 100x50 with translateY
                            // 25, and the mapped rectangle is 0..100 by 25..75.
                            if ((imageWidth <= targetWidth) && (imageHeight <= targetHeight)) {
                                scaleX = 1.0F;
                                scaleY = scaleX;
                            } else {
                                scaleY = Math.min((float) targetWidth / imageWidth,
                                    (float) targetHeight / imageHeight);

                                scaleX = scaleY;
                            }

                            translateX = AppUtils.roundFloat(
                                (targetWidth - (imageWidth * scaleY)) * 0.5F);
                            translateY = AppUtils.roundFloat(
                                ((targetHeight - (imageHeight * scaleY)) * 0.5F));

                            matrix2.setScale(scaleX, scaleY);
                            matrix2.postTranslate(translateX, translateY);
                        } else {
                            // Only FIT_START, FIT_CENTER and FIT_END reach this branch;
                            // setRectToRect maps the image bounds into the content bounds with the
                            // matching alignment.
                            tmpRectF1.set(0.0F, 0.0F, imageWidth, imageHeight);
                            tmpRectF2.set(0.0F, 0.0F, targetWidth, targetHeight);

                            // One-based position of the scale type; FIT_XY..FIT_END map onto scaleToFitModes
                            int scaleToFitIndex = 0;
                            switch (scaleType) {
                                case MATRIX:
                                    break;
                                case FIT_XY:
                                    scaleToFitIndex = 1;
                                    break;
                                case FIT_START:
                                    scaleToFitIndex = 2;
                                    break;
                                case FIT_CENTER:
                                    scaleToFitIndex = 3;
                                    break;
                                case FIT_END:
                                    scaleToFitIndex = 4;
                                    break;
                                case CENTER:
                                    scaleToFitIndex = 5;
                                    break;
                                case CENTER_CROP:
                                    scaleToFitIndex = 6;
                                    break;
                                case CENTER_INSIDE:
                                    scaleToFitIndex = 7;
                                    break;
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }

                            // The index minus one selects from scaleToFitModes, so FIT_START (2)
                            // uses START, FIT_CENTER (3) uses CENTER and FIT_END (4) uses END.
                            matrix2.setRectToRect(tmpRectF1, tmpRectF2,
                                scaleToFitModes[scaleToFitIndex - 1]);
                        }
                    }
                    matrix = matrix2;
                }

                RectF transformRectF = CommunityApi.toRectF(contentRect);
                if (matrix != null) {
                    matrix.mapRect(transformRectF);
                }

                // Rounds the mapped float rectangle back into contentRect, which is then reused
                // for the offsets below.
                transformRectF.round(contentRect);
            }

            // Moves from content-local coordinates into the coordinate space of viewRect, applying
            // the padding first and then the view rectangle's top-left corner.
            contentRect.offset(view.getPaddingLeft(), view.getPaddingTop());
            contentRect.offset(viewRect.left, viewRect.top);

            return CommunityApi.intersectRects(contentRect, visibleViewRect);
        }
    }

    /**
     * The order matches scaleToFitIndex - 1 in computeVisibleRect, so FILL at position 0 lines up
     * with FIT_XY.
     */
    public static final Matrix.ScaleToFit[] scaleToFitModes = new Matrix.ScaleToFit[]{
        Matrix.ScaleToFit.FILL,
        Matrix.ScaleToFit.START,
        Matrix.ScaleToFit.CENTER,
        Matrix.ScaleToFit.END
    };
}
