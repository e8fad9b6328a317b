/*
 * Draws a wireframe of a view tree onto a canvas. It first fills a backing rectangle for the
 * root's visible area, then fills and outlines the rectangle of every rendered view, and can place
 * a placeholder icon over views that count as widgets. The three paints come from the stroke, fill
 * and shadow factories through Lazy holders, and the properties array holds the matching Kotlin
 * property references. getConditions gives the traversal a WidgetFilter bound to this renderer, so
 * the same isWidget test both limits descent and decides where icons go.
 */
package app.screenshot.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import app.community.util.CommunityApi;
import app.session.SessionConfig;
import app.snapshot.model.RenderingListItem;
import app.snapshot.model.ViewFilter;
import app.snapshot.traversal.ViewTraversalKt;
import app.util2.AppUtils;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class HighlightRenderer extends ViewTreeRenderer {
    public static final KProperty[] properties;
    public final Lazy viewStrokePaint;
    public final Lazy viewFillPaint;
    public final Lazy viewFillShadowPaint;
    public final boolean showIcons;

    // Standard controls, media surfaces and ad or map views are drawn as opaque widgets.
    public final boolean isWidget(View view) {
        // Checks run in order and return at the first match, and instanceof also accepts
        // subclasses, so for example a custom TextView subclass counts as a widget too.
        if (view instanceof WebView) {
            return true;
        }

        if (view instanceof Button) {
            return true;
        }

        if (view instanceof TextView) {
            return true;
        }

        if (view instanceof ImageView) {
            return true;
        }

        if (view instanceof ChipGroup) {
            return true;
        }

        if (view instanceof EditText) {
            return true;
        }

        if (view instanceof Switch) {
            return true;
        }

        if (view instanceof DatePicker) {
            return true;
        }

        if (view instanceof TimePicker) {
            return true;
        }

        if (view instanceof ProgressBar) {
            return true;
        }

        if (view instanceof VideoView) {
            return true;
        }

        if (view instanceof TextureView) {
            return true;
        }

        if (view instanceof SurfaceView) {
            return true;
        }

        if (view instanceof CalendarView) {
            return true;
        }

        if (view instanceof RatingBar) {
            return true;
        }

        if (view instanceof FloatingActionButton) {
            return true;
        }

        if (view instanceof Chip) {
            return true;
        }

        if (view instanceof ChipGroup) {
            return true;
        }

        if (view instanceof ImageButton) {
            return true;
        }
        
        if (view instanceof Spinner) {
            return true;
        }

        if (view instanceof WebView) {
            return true;
        }

        // Views of none of the listed types fall back to a substring test on the simple class
        // name, with case not ignored, so classes named BannerAdView or GoogleMapView match but
        // one named Adview does not.
        String className = view.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(className, "this.javaClass.simpleName");

        if (StringsKt.contains(className, "AdView", false)) {
            return true;
        }

        className = view.getClass().getSimpleName();

        Intrinsics.checkExpressionValueIsNotNull(className, "this.javaClass.simpleName");

        return StringsKt.contains(className, "MapView", false);
    }

    /**
     * Static entry point that WidgetFilter uses to reach isWidget.
     */
    public static final boolean checkWidget(HighlightRenderer renderer, View view) {
        return renderer.isWidget(view);
    }

    @Override
    public ViewFilter getConditions() {
        // A new filter is created on each call, and it holds this renderer so its skip-children
        // answers follow isWidget.
        return new WidgetFilter(this);
    }

    @Override
    public void drawRootViews(Bitmap bitmap, Canvas canvas, int renderingStyle, List<app.snapshot.model.RenderingListItem> renderingList) {
        // Each null argument fails Kotlin's parameter check before anything is drawn.
        if (bitmap == null) {
            Intrinsics.checkParameterIsNotNull(null, "bitmap");
            throw null;
        }

        if (canvas == null) {
            Intrinsics.checkParameterIsNotNull(null, "canvas");
            throw null;
        }

        if (renderingList == null) {
            Intrinsics.checkParameterIsNotNull(null, "renderingList");
            throw null;
        }

        // The first item is treated as the root; an empty list makes first throw
        // NoSuchElementException.
        Rect rootRect = CollectionsKt.first(renderingList).visibleViewRect;

        Paint rootPaint;

        // Style 0 backs the root with the plain fill paint; any other value, for example 1, uses
        // the fill paint with a shadow layer.
        if (renderingStyle == 0) {
            Lazy fillPaint = viewFillPaint;
            KProperty fillProperty = properties[1];
            rootPaint = (Paint) fillPaint.getValue();
        } else {
            Lazy shadowPaint = viewFillShadowPaint;

            KProperty shadowProperty = properties[2];
            rootPaint = (Paint) shadowPaint.getValue();
        }
        
        canvas.drawRect(rootRect, rootPaint);

        // The root item is also in this list, so its rect gets a second plain fill plus an outline
        // over the backing drawn above.
        for (RenderingListItem item : renderingList) {
            Rect fillRect = item.visibleViewRect;
            Lazy fillPaint = viewFillPaint;
            KProperty fillProperty = properties[1];
            canvas.drawRect(fillRect, (Paint) fillPaint.getValue());
            Rect strokeRect = item.visibleViewRect;
            Lazy strokePaint = viewStrokePaint;
            KProperty strokeProperty = properties[0];
            canvas.drawRect(strokeRect, (Paint) strokePaint.getValue());
            // Icons are drawn only when enabled at construction and the view counts as a widget.
            if (showIcons && isWidget(item.view)) {
                Rect rect = new Rect();
                // Gravity.apply places a square whose side is the configured icon size, converted
                // to int, inside the view's visible rect and writes the result into rect.
                Gravity.apply(17, (int) SessionConfig.Companion.getIconSize(), (int) SessionConfig.Companion.getIconSize(), item.visibleViewRect, rect);
                Drawable drawable = ViewTraversalKt.getPlaceholderDrawable(item.view);
                // Views that have no placeholder drawable still get their rectangles, but no icon.
                if (drawable != null) {
                    drawable.setBounds(rect);
                    CommunityApi.tintDrawable(drawable, -1);
                    drawable.draw(canvas);
                }
            }
        } 
    }

    // Property references backing the lazily created paints.
    static  {
        // The slot order matches the indices drawRootViews reads: 0 stroke, 1 fill, 2 shadow.
        KProperty[] propertyArray = new KProperty[3];
        PropertyReference1Impl strokeReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HighlightRenderer.class), "viewStrokePaint",
                "getViewStrokePaint()Landroid/graphics/Paint;");
        Reflection.property1(strokeReference);
        propertyArray[0] = strokeReference;
        PropertyReference1Impl fillReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HighlightRenderer.class), "viewFillPaint",
                "getViewFillPaint()Landroid/graphics/Paint;");
        Reflection.property1(fillReference);
        propertyArray[1] = fillReference;
        PropertyReference1Impl shadowReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HighlightRenderer.class), "viewFillShadowPaint",
                "getViewFillShadowPaint()Landroid/graphics/Paint;");
        Reflection.property1(shadowReference);
        propertyArray[2] = shadowReference;

        properties = propertyArray;
    }

    public HighlightRenderer(boolean showIcons) {
        // No Paint is built here. Each factory runs when drawRootViews first asks its Lazy for a
        // value, so the SessionConfig colours and sizes are read then and not at construction.
        viewStrokePaint  = AppUtils.lazyOf(StrokePaintFactory.instance);

        viewFillPaint = AppUtils.lazyOf(FillPaintFactory.instance);

        viewFillShadowPaint = AppUtils.lazyOf(ShadowPaintFactory.instance);

        this.showIcons = showIcons;
    }
}
