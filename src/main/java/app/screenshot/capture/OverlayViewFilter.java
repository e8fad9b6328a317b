/*
 * Traversal filter for OverlayRenderer: Space views are dropped outright, and children of any view
 * matched by the renderer's isSkipped are not visited, since that view is drawn as one
 * placeholder.
 */
package app.screenshot.capture;

import android.view.View;
import android.widget.Space;

import app.snapshot.model.ViewFilter;
import kotlin.jvm.internal.Intrinsics;

/**
 * View filter used by {@link OverlayRenderer}.
 */
public final class OverlayViewFilter implements ViewFilter {

    public final OverlayRenderer renderer;

    public OverlayViewFilter(OverlayRenderer owner) {
        this.renderer = owner;
    }

    @Override
    public boolean shouldSkip(View view) {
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
        // Delegates to the owning renderer, keeping both rules in step.
        return OverlayRenderer.isExcludedBy(this.renderer, view);
    }

}
