/*
 * Walks a view hierarchy depth first and collects each visible view that overlaps a clip rect. It
 * also offers view helpers: a tab-view test by class name, a visibility test, and a placeholder
 * drawable chosen by view type. collectVisibleViews and ChildViewCollector call each other. The
 * collector recurses into every child of a visited group with the parent's intersect result as the
 * new clip, and all levels append to one shared list.
 */
package app.snapshot.traversal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import app.community.util.CommunityApi;
import app.recording.masking.ActivityViews;
import app.snapshot.model.RenderingListItem;
import app.snapshot.model.ViewFilter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.smartlook.sdk.smartlook.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ViewTraversalKt {
    private static final String ANDROIDX_VIEW_PAGER_TAB_VIEW_CLASS_NAME = "TabView";

    /**
     * Adds every visible view of the hierarchy that intersects the clip rect to the items list.
     */
    public static final void collectVisibleViews(View view, List<RenderingListItem> items, Rect clipRect,
            ViewFilter filter) {
        // Only VISIBLE counts. INVISIBLE or GONE prunes the view and its whole subtree, even when
        // descendants are visible.
        if (!isVisible(view)) {
            return;
        }
        Rect viewRect = ActivityViews.getViewRect(view);
        Rect intersectRect = CommunityApi.intersectRects(viewRect, clipRect);
        // A null intersection also prunes the subtree, since the children of this view are never
        // visited.
        if (intersectRect != null) {
            // shouldSkip only keeps this view out of items; its children are still walked unless
            // shouldSkipChildren says otherwise. A parent is appended before its children, so
            // items come out in pre-order.
            if (!filter.shouldSkip(view)) {
                items.add(new RenderingListItem(viewRect, intersectRect, view));
            }
            if (view instanceof ViewGroup && !filter.shouldSkipChildren(view)) {
                CommunityApi.forEachChild((ViewGroup) view, new ChildViewCollector(items, intersectRect, filter));
            }
        }
    }

    public static final boolean isTabView(View view) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        // Matches any class whose simple name is exactly TabView, whatever its package; subclasses
        // with other names do not match.
        return Intrinsics.areEqual(view.getClass().getSimpleName(),
                ANDROIDX_VIEW_PAGER_TAB_VIEW_CLASS_NAME);
    }

    public static final boolean isVisible(View view) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        // Alpha, size and the visibility of ancestors are not considered here.
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Picks a placeholder drawable resource from the view's type, or returns null when no branch
     * matches.
     */
    public static final Drawable getPlaceholderDrawable(View view) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        Context context = view.getContext();
        Integer resId;
        // Order matters because the checks use instanceof: subclasses come first. Chip, Switch and
        // Button precede TextView, RatingBar precedes ProgressBar, VideoView precedes SurfaceView,
        // and FloatingActionButton precedes ImageButton, which precedes ImageView.
        if (view instanceof Chip) {
            resId = R.drawable.smartlook_ic_chip;
        } else if (view instanceof ChipGroup) {
            resId = R.drawable.smartlook_ic_chip_group;
        } else if (view instanceof Switch) {
            resId = R.drawable.smartlook_ic_switch;
        } else if (view instanceof DatePicker) {
            // DatePicker and TimePicker share the calendar view's placeholder.
            resId = R.drawable.smartlook_ic_calendar_view;
        } else if (view instanceof TimePicker) {
            resId = R.drawable.smartlook_ic_calendar_view;
        } else if (view instanceof RatingBar) {
            resId = R.drawable.smartlook_ic_rating_bar;
        } else if (view instanceof ProgressBar) {
            // A ProgressBar gets one of two placeholders, depending on whether it is
            // indeterminate.
            resId = ((ProgressBar) view).isIndeterminate() ? R.drawable.smartlook_ic_progress_bar_indeterminate
                    : R.drawable.smartlook_ic_progress_bar_determinate;
        } else if (view instanceof VideoView) {
            resId = R.drawable.smartlook_ic_video_view;
        } else if (view instanceof TextureView) {
            resId = R.drawable.smartlook_ic_texture_view;
        } else if (view instanceof SurfaceView) {
            resId = R.drawable.smartlook_ic_surface_view;
        } else if (view instanceof CalendarView) {
            resId = R.drawable.smartlook_ic_calendar_view;
        } else if (view instanceof FloatingActionButton) {
            resId = R.drawable.smartlook_ic_fab;
        } else if (view instanceof ImageButton) {
            resId = R.drawable.smartlook_ic_image_button;
        } else if (view instanceof ImageView) {
            resId = R.drawable.smartlook_ic_image_view;
        } else if (view instanceof Button) {
            resId = R.drawable.smartlook_ic_button;
        } else if (view instanceof TextView) {
            resId = R.drawable.smartlook_ic_text_view;
        } else if (view instanceof Spinner) {
            resId = R.drawable.smartlook_ic_spinner;
        } else if (view instanceof WebView) {
            resId = R.drawable.smartlook_ic_webview;
        } else {
            // Views of no listed type fall back to a case-sensitive substring test on the simple
            // class name. AdView is tested first, so a name containing both AdView and MapView is
            // treated as an ad view.
            String simpleName = view.getClass().getSimpleName();
            Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
            if (StringsKt.contains(simpleName, "AdView", false)) {
                resId = R.drawable.smartlook_ic_ad_view;
            } else {
                String otherSimpleName = view.getClass().getSimpleName();
                Intrinsics.checkExpressionValueIsNotNull(otherSimpleName, "this.javaClass.simpleName");
                if (StringsKt.contains(otherSimpleName, "MapView", false)) {
                    resId = R.drawable.smartlook_ic_map_view;
                } else {
                    resId = null;
                }
            }
        }
        if (resId != null) {
            // The resource is resolved through the view's own context.
            return ContextCompat.getDrawable(context, resId);
        }
        return null;
    }
}
