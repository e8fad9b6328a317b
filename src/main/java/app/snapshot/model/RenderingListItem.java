/*
 * Records one entry of the traversal result: a view, the rect collectVisibleViews gets for it from
 * ActivityViews.getViewRect, and the result of intersecting that rect with the inherited clip.
 * Instances are value objects whose equality and hash cover all three fields.
 */
package app.snapshot.model;

import android.graphics.Rect;
import android.view.View;

import app.util.Logger;
import app.community.util.CommunityApi;

import kotlin.jvm.internal.Intrinsics;

public final class RenderingListItem {
    public final Rect fullViewRect;
    public final Rect visibleViewRect;
    public final View view;

    /**
     * All three arguments must be non-null. They are checked in order, and the first null raises
     * an exception naming that parameter.
     */
    public RenderingListItem(Rect fullViewRect, Rect visibleViewRect, View view) {
        if (fullViewRect == null) {
            Intrinsics.checkParameterIsNotNull(null, "fullViewRect");
            throw null;
        }
        if (visibleViewRect == null) {
            Intrinsics.checkParameterIsNotNull(null, "visibleViewRect");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        }
        this.fullViewRect = fullViewRect;
        this.visibleViewRect = visibleViewRect;
        this.view = view;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RenderingListItem) {
                RenderingListItem other = (RenderingListItem) o;
                // Views are compared through Intrinsics.areEqual, which defers to the view's
                // equals, so two entries for the same view with different rects are distinct.
                if (Intrinsics.areEqual(fullViewRect, other.fullViewRect)
                        && Intrinsics.areEqual(visibleViewRect, other.visibleViewRect)
                        && Intrinsics.areEqual(view, other.view)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Rect full = this.fullViewRect;
        int result = (full != null ? full.hashCode() : 0) * 31;
        Rect visible = this.visibleViewRect;
        // Each field folds in as result * 31 + hash. For example, hashes 1, 2 and 3 give (1 * 31 +
        // 2) * 31 + 3 = 1026.
        int result1 = (result + (visible != null ? visible.hashCode() : 0)) * 31;
        View target = this.view;
        return result1 + (target != null ? target.hashCode() : 0);
    }

    @Override
    public String toString() {
        return Logger.appendAndToString(CommunityApi.createStringBuilder("RenderingListItem(fullViewRect=")
                .append(fullViewRect).append(", visibleViewRect=").append(visibleViewRect).append(", view="), view,
                ")");
    }
}
