/*
 * HighlightRenderer hands this filter to the view traversal; the skip-children decision is
 * delegated to the renderer's isWidget test, so the two always agree.
 */
package app.screenshot.capture;

import android.view.View;
import android.widget.Space;

import app.snapshot.model.ViewFilter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Leaves out Space views, and stops descending below any view the renderer treats as a widget.
 */
public final class WidgetFilter implements ViewFilter {
    public final HighlightRenderer renderer;

    public WidgetFilter(HighlightRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean shouldSkip(View view) {
        // A null view fails Kotlin's parameter check instead of being skipped.
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }

        return view instanceof Space;
    }

    @Override
    public boolean shouldSkipChildren(View view) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }

        // For example, this returns true for a TextView and false for a plain ViewGroup.
        return HighlightRenderer.checkWidget(renderer, view);
    }
}
