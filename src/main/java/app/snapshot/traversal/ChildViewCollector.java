/*
 * Bridges CommunityApi.forEachChild back into collectVisibleViews, carrying the shared items list,
 * the filter and the parent's intersect rect along as the child's clip.
 */
package app.snapshot.traversal;

import android.graphics.Rect;
import android.view.View;

import app.snapshot.model.RenderingListItem;
import app.snapshot.model.ViewFilter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Continues the traversal for every child of a visited view group.
 */
public final class ChildViewCollector extends Lambda implements Function1 {
    public final List<RenderingListItem> items;
    /**
     * This is the parent's intersect result, so the clip passed down narrows by one intersection
     * per level.
     */
    public final Rect clipRect;
    public final ViewFilter filter;

    public ChildViewCollector(List<RenderingListItem> items, Rect clipRect, ViewFilter filter) {
        super(1);
        this.items = items;
        this.clipRect = clipRect;
        this.filter = filter;
    }

    @Override
    public Object invoke(Object o) {
        View child = (View) o;
        // A null child is rejected with an exception before any recursion.
        if (child == null) {
            Intrinsics.checkParameterIsNotNull(null, "child");
            throw null;
        }
        ViewTraversalKt.collectVisibleViews(child, items, clipRect, filter);
        // Returns Unit because the only effect is what the recursion appends to items.
        return Unit.INSTANCE;
    }
}
