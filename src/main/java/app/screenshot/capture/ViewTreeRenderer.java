/*
 * Renders the selected window roots into one fresh bitmap sized by viewRootsSize, drawing them in
 * list order so later windows land on top of earlier ones. For each root marked in
 * rootViewsToDraw, it applies that window's dim and gathers visible views through
 * collectVisibleViews with the subclass's getConditions filter. It then hands the views to the
 * subclass's drawRootViews together with the shared bitmap and canvas. Subclasses supply only the
 * filter and the drawing; the masking lists and optimalVideoSize are null-checked here but not
 * otherwise used.
 */
package app.screenshot.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import app.recording.masking.VideoSize;
import app.snapshot.model.RenderingListItem;
import app.snapshot.model.Size;
import app.snapshot.model.ViewFilter;
import app.snapshot.traversal.ViewTraversalKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for view tree based rendering of the bitmap.
 */
public abstract class ViewTreeRenderer extends ScreenshotHandler {
    /**
     * Called once for each drawn root; returning null makes captureBitmap throw.
     */
    abstract public ViewFilter getConditions();

    /**
     * Every root gets the same bitmap and canvas, plus its position in viewRoots, so an
     * implementation draws over whatever earlier roots left.
     */
    abstract public void drawRootViews(
            Bitmap bitmap,
            Canvas canvas,
            int index, List<RenderingListItem> viewsList
    );

    @Override
    public Bitmap captureBitmap(List<? extends NativeScreenshotHandler.ViewRoot> viewRoots, Size viewRootsSize, VideoSize optimalVideoSize, boolean[] rootViewsToDraw, List<? extends WeakReference<View>> blacklistedViews, List<? extends WeakReference<View>> whitelistedViews, List<Class<Object>> blacklistedClasses) {
        if (viewRoots == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewRoots");
            throw null;
        }
        if (viewRootsSize == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewRootsSize");
            throw null;
        }
        if (optimalVideoSize == null) {
            Intrinsics.checkParameterIsNotNull(null, "optimalVideoSize");
            throw null;
        }
        if (rootViewsToDraw == null) {
            Intrinsics.checkParameterIsNotNull(null, "rootViewsToDraw");
            throw null;
        }
        if (blacklistedViews == null) {
            Intrinsics.checkParameterIsNotNull(null, "blacklistedViews");
            throw null;
        }
        if (whitelistedViews == null) {
            Intrinsics.checkParameterIsNotNull(null, "whitelistedViews");
            throw null;
        }
        if (blacklistedClasses == null) {
            Intrinsics.checkParameterIsNotNull(null, "blacklistedClasses");
            throw null;
        }

        // A new bitmap is allocated on every call; its size comes from viewRootsSize, not
        // optimalVideoSize.
        Bitmap bitmap = Bitmap.createBitmap(viewRootsSize.width, viewRootsSize.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int index = 0;
        // The index counts positions in viewRoots and also indexes rootViewsToDraw, so the array
        // must be at least as long as the list.
        for (Object value : viewRoots) {
            int i = index + 1;
            // Guards the counter against wrapping negative after Integer.MAX_VALUE roots.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (!rootViewsToDraw[index]) {
                // Skipped roots still advance the index, so the value later passed to
                // drawRootViews matches the root's position in the list.
                index = i;
                continue;
            }
            NativeScreenshotHandler.ViewRoot root = (NativeScreenshotHandler.ViewRoot) value;
            WindowManager.LayoutParams layoutParams = root.lp;
            Intrinsics.checkExpressionValueIsNotNull(layoutParams, "root.lp");
            // Windows with FLAG_DIM_BEHIND darken everything drawn below them.
            Float dimingAlpha;
            // With dimAmount 0.6, the alpha is 255 * 0.6 = 153, and black at that alpha is painted
            // over everything drawn so far, before this window's own views.
            if ((layoutParams.flags & 2) == 2) {
                dimingAlpha = 255 * layoutParams.dimAmount;
            } else {
                dimingAlpha = null;
            }

            if (dimingAlpha != null) {
                // The cast truncates, so a dimAmount of 0.5 gives 127.5 and draws with alpha 127.
                canvas.drawARGB((int) dimingAlpha.floatValue(), 0, 0, 0);
            }

            Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
            View view = root.view;
            Intrinsics.checkExpressionValueIsNotNull(view, "root.view");
            ViewFilter conditions = getConditions();
            if (conditions == null) {
                Intrinsics.checkParameterIsNotNull(null, "conditions");
                throw null;
            }
            ArrayList<RenderingListItem> items = new ArrayList<>();
            ViewTraversalKt.collectVisibleViews(view, items, null, conditions);
            this.drawRootViews(
                    bitmap,
                    canvas,
                    index,
                    CollectionsKt.toList(items)
            );
            index = i;
        }
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
        return bitmap;
    }

}
