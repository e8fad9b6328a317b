/*
 * Draws a simplified rendering of a captured view hierarchy onto a canvas, one RenderingListItem
 * at a time in list order. The first item contributes only its background. Views matched by
 * isSkipped are reduced to an outline plus a tinted placeholder icon, colored to contrast with the
 * pixels already in the bitmap. Every other view has its drawables extracted, positioned and
 * drawn, then its text highlights. OverlayViewFilter, returned by getConditions, reuses isSkipped
 * so those same views also have their children pruned, and one lazily built stroke Paint serves
 * all outlines.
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
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import app.Sdk;
import app.community.util.CommunityApi;
import app.image.ImageScaling;
import app.image.ReflectionUtils;
import app.image.TextHighlighter;
import app.snapshot.model.CompoundDrawableMetrics;
import app.snapshot.model.DrawableWrapper;
import app.snapshot.model.ExtractedDrawable;
import app.snapshot.model.RenderingListItem;
import app.snapshot.model.ViewFilter;
import app.snapshot.traversal.ViewTraversalKt;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OverlayRenderer extends ViewTreeRenderer {

    /**
     * Created on the first getValue by StrokePaintProvider and then reused for every outline this
     * renderer draws. drawRootViews overwrites its color before each use, so the color from the
     * previous view never carries into the next.
     */
    public final Lazy strokePaint$delegate = kotlin.LazyKt.lazy(StrokePaintProvider.INSTANCE);

    /**
     * Static entry point that lets OverlayViewFilter apply this renderer's isSkipped rule without
     * duplicating it.
     */
    public static final boolean isExcludedBy(OverlayRenderer renderer, View view) {
        return renderer.isSkipped(view);
    }

    @Override
    public ViewFilter getConditions() {
        // A new filter bound to this renderer is built on every call, so its children rule always
        // follows isSkipped.
        return new OverlayViewFilter(this);
    }

    /**
     * Matches views whose content is replaced by an outline and placeholder rather than
     * reproduced. These are the listed widget types and their subclasses, via instanceof, plus any
     * class whose simple name contains AdView or MapView, compared case-sensitively because
     * ignoreCase is false.
     */
    public final boolean isSkipped(final View view) {
        return view instanceof WebView ||
                view instanceof Switch ||
                view instanceof DatePicker ||
                view instanceof TimePicker ||
                view instanceof ProgressBar ||
                view instanceof VideoView ||
                view instanceof TextureView ||
                view instanceof SurfaceView ||
                view instanceof CalendarView ||
                view instanceof RatingBar ||
                view instanceof FloatingActionButton ||
                StringsKt.contains(view.getClass().getSimpleName(), "AdView", false) ||
                StringsKt.contains(view.getClass().getSimpleName(), "MapView", false);
    }

    @Override
    public void drawRootViews(Bitmap bitmap,
                              Canvas canvas,
                              int count,
                              List<RenderingListItem> renderingList) {
        // A null bitmap, canvas or renderingList fails with an exception before anything is drawn;
        // count is never read.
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

        int index = 0;

        for (RenderingListItem renderItem : renderingList) {
            int z = index++;
            // Only position 0 has just its background painted, shifted so the drawable's own
            // bounds are measured from the visible rect's top-left corner. It is never outlined or
            // scanned for icons or text, even if isSkipped would match it.
            if (z == 0) {
                Drawable background = renderItem.view.getBackground();
                if (background != null) {
                    // save and restore keep the translation from shifting later items.
                    canvas.save();
                    Rect visibleRect = renderItem.visibleViewRect;
                    canvas.translate(visibleRect.left, visibleRect.top);
                    background.draw(canvas);
                    canvas.restore();
                }

            } else if (isSkipped(renderItem.view)) {

                // Outline the view and draw its placeholder icon in a color contrasting with the background
                int strokeColor;
                Rect visibleRect = renderItem.visibleViewRect;
                // Samples the bitmap under the view's visible rect, which already holds what
                // earlier items painted, so contrast is judged against what lies behind this view.
                Integer dominantColor = CommunityApi.dominantColor(bitmap, visibleRect, 3, 5);
                // A missing sample is treated as opaque white (luminance 1.0), which gives a black
                // stroke; a dark background of luminance 0.2 gives a white one.
                if (ColorUtils.calculateLuminance(dominantColor != null ? dominantColor : 0xffffffff) > .5) {
                    strokeColor = 0xff000000;
                } else {
                    strokeColor = 0xffffffff;
                }
                Paint strokePaint = (Paint) strokePaint$delegate.getValue();
                strokePaint.setColor(strokeColor);

                canvas.drawRect(visibleRect, strokePaint);

                Rect rect = new Rect();
                // Centers a square of the configured icon size on the visible rect; a 24 px icon
                // in (0,0,100,40) yields (38,8,62,32).
                Gravity.apply(Gravity.CENTER,
                        (int) Sdk.SessionConfig.getIconSize(),
                        (int) Sdk.SessionConfig.getIconSize(),
                        visibleRect,
                        rect);
                // Without a placeholder only the outline is drawn; the icon, when present, is
                // tinted with the stroke color so both contrast alike.
                Drawable placeholder = ViewTraversalKt.getPlaceholderDrawable(renderItem.view);
                if (placeholder != null) {
                    placeholder.setBounds(rect);
                    CommunityApi.tintDrawable(placeholder, strokeColor);
                    placeholder.draw(canvas);
                }
            } else {
                View view = renderItem.view;
                Iterable drawableWrappers;
                // Chooses which drawables represent the view, and the first matching branch wins.
                // A view whose class name contains OverflowMenuButton uses only its reflected
                // mDrawable even if it is also an ImageView, and CheckedTextView is tested before
                // AppCompatTextView.
                try {
                    if (StringsKt.contains(view.getClass().getSimpleName(), "OverflowMenuButton", false)) {
                        Drawable drawable = (Drawable) ReflectionUtils.getFieldValue("mDrawable", view);
                        if (drawable != null) {
                            drawableWrappers = kotlin.collections.CollectionsKt.listOf(new DrawableWrapper(drawable, false));
                        } else {
                            drawableWrappers = EmptyList.INSTANCE;
                        }
                    } else if (view instanceof ImageView) {
                        // Only this branch marks a wrapper true: the content drawable, added after
                        // the background so it paints on top and is later placed by image scaling
                        // rather than gravity.
                        List<DrawableWrapper> wrappers = new ArrayList<>();
                        Drawable background = ((ImageView) view).getBackground();
                        if (background != null) {
                            wrappers.add(new DrawableWrapper(background, false));
                        }
                        Drawable drawable = ((ImageView) view).getDrawable();
                        if (drawable != null) {
                            wrappers.add(new DrawableWrapper(drawable, true));
                        }
                        drawableWrappers = CollectionsKt.toList((Iterable) wrappers);
                    } else if (view instanceof ActionMenuItemView) {
                        Drawable drawable = (Drawable) ReflectionUtils.getFieldValue("mIcon", view);
                        if (drawable != null) {
                            drawableWrappers = kotlin.collections.CollectionsKt.listOf(new DrawableWrapper(drawable, false));
                        } else {
                            drawableWrappers = EmptyList.INSTANCE;
                        }
                    } else if (view instanceof CheckedTextView) {
                        Drawable drawable = null;
                        // Takes the first non-null compound drawable in left, top, right, bottom
                        // order and ignores the rest.
                        for (Drawable compoundDrawable : ((CheckedTextView) view).getCompoundDrawables()) {
                            if (compoundDrawable != null) {
                                drawable = compoundDrawable;
                                break;
                            }
                        }
                        if (drawable != null) {
                            drawableWrappers = kotlin.collections.CollectionsKt.listOf(new DrawableWrapper(drawable, false));
                        } else {
                            drawableWrappers = EmptyList.INSTANCE;
                        }
                    } else if (view instanceof AppCompatTextView) {
                        Drawable drawable = null;
                        for (Drawable compoundDrawable : ((AppCompatTextView) view).getCompoundDrawables()) {
                            if (compoundDrawable != null) {
                                drawable = compoundDrawable;
                                break;
                            }
                        }
                        if (drawable != null) {
                            drawableWrappers = kotlin.collections.CollectionsKt.listOf(new DrawableWrapper(drawable, false));
                        } else {
                            drawableWrappers = EmptyList.INSTANCE;
                        }
                    } else {
                        // Any other view falls back to its background alone.
                        Drawable background = view.getBackground();
                        if (background != null) {
                            drawableWrappers = kotlin.collections.CollectionsKt.listOf(new DrawableWrapper(background, false));
                        } else {
                            drawableWrappers = EmptyList.INSTANCE;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while collecting, such as a reflected field being absent, leaves
                    // the view with no drawables; its text highlights are still drawn below.
                    drawableWrappers = EmptyList.INSTANCE;
                }

                ArrayList<Iterable<ExtractedDrawable>> extractedGroups =
                        new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(drawableWrappers, 10));
                for (DrawableWrapper wrapper : (Iterable<DrawableWrapper>) drawableWrappers) {
                    // Each wrapper may expand into several extracted drawables, depending also on
                    // whether the view is a Button; every result inherits the wrapper's
                    // isImageViewDrawable flag.
                    Iterable<ExtractedDrawable> extracted =
                            CommunityApi.extractDrawables(wrapper.drawable, view instanceof Button);
                    for (ExtractedDrawable extractedDrawable : extracted) {
                        extractedDrawable.isImageViewDrawable = wrapper.isImageViewDrawable;
                    }
                    extractedGroups.add(extracted);
                }

                ArrayList<ExtractedDrawable> extractedDrawables = new ArrayList<>();
                // Flattens the groups in wrapper order, keeping background before content so later
                // entries paint over earlier ones.
                for (Iterable<ExtractedDrawable> group : extractedGroups) {
                    if (group instanceof Collection) {
                        extractedDrawables.addAll((Collection<ExtractedDrawable>) group);
                        continue;
                    }
                    for (ExtractedDrawable extractedDrawable : group) {
                        extractedDrawables.add(extractedDrawable);
                    }
                }

                ArrayList<Pair> drawablesWithRects = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(extractedDrawables, 10));
                for (ExtractedDrawable extractedDrawable : extractedDrawables) {
                    Rect rect;
                    // ImageView content is placed from its intrinsic size via ImageScaling against
                    // the full and visible rects; everything else goes through the gravity path
                    // below.
                    if (renderItem.view instanceof ImageView && extractedDrawable.isImageViewDrawable) {
                        rect = ImageScaling.computeVisibleRect(extractedDrawable.drawable.getIntrinsicWidth(),
                                extractedDrawable.drawable.getIntrinsicHeight(),
                                renderItem.fullViewRect,
                                renderItem.visibleViewRect,
                                (ImageView) renderItem.view);
                    } else {
                        View itemView = renderItem.view;
                        Rect fullRect = renderItem.fullViewRect;
                        CompoundDrawableMetrics metrics = null;
                        // For a TextView with a compound drawable, the container becomes the
                        // padded view rect narrowed to the strip on that drawable's side, and the
                        // TextView's gravity is used. This applies to every extracted drawable of
                        // the view, not only compound ones.
                        if (itemView instanceof TextView) {
                            Rect contentRect = new Rect(fullRect);
                            TextView textView = (TextView) itemView;
                            CommunityApi.insetRect(contentRect,
                                    textView.getPaddingLeft(),
                                    textView.getPaddingTop(),
                                    textView.getPaddingRight(),
                                    textView.getPaddingBottom());
                            Drawable[] compoundDrawables = textView.getCompoundDrawables();
                            // Side of the first compound drawable: 0 left, 1 top, 2 right, 3 bottom
                            int side = -1;
                            for (int i = 0; i < compoundDrawables.length; i++) {
                                if (compoundDrawables[i] != null) {
                                    side = i;
                                    break;
                                }
                            }
                            if (side >= 0 && side <= 3) {
                                if (side == 0) {
                                    // With fullRect.left 100 and a compound left padding of 48,
                                    // contentRect.right becomes 148, while its left stays at 100
                                    // plus the plain left padding.
                                    contentRect.right = textView.getCompoundPaddingLeft() + fullRect.left;
                                } else if (side == 1) {
                                    contentRect.bottom = textView.getCompoundPaddingTop() + fullRect.top;
                                } else if (side == 2) {
                                    contentRect.left = fullRect.right - textView.getCompoundPaddingRight();
                                } else {
                                    contentRect.top = fullRect.bottom - textView.getCompoundPaddingBottom();
                                }
                                metrics = new CompoundDrawableMetrics(textView.getGravity(), contentRect);
                            }
                        }

                        Integer drawableGravity = extractedDrawable.gravity;
                        // With neither text metrics nor a drawable gravity, the drawable simply
                        // fills the visible view rect.
                        if (metrics == null && drawableGravity == null) {
                            rect = renderItem.visibleViewRect;
                        } else {
                            Rect containerRect;
                            // Metrics take precedence over the drawable's own gravity. Reaching
                            // this branch with no metrics implies the drawable gravity is
                            // non-null, so unboxing it below yields a value.
                            if (metrics == null || (containerRect = metrics.rect) == null) {
                                containerRect = renderItem.fullViewRect;
                            }
                            Rect visibleRect = renderItem.visibleViewRect;
                            // The box size comes from the drawable's current bounds rather than
                            // its intrinsic size.
                            int width = extractedDrawable.drawable.getBounds().width();
                            int height = extractedDrawable.drawable.getBounds().height();
                            int gravity = metrics != null ? metrics.gravity : drawableGravity;
                            Rect outRect = new Rect();
                            // Places a width-by-height box in the container by gravity, then clips
                            // it to the visible rect; a box wholly outside gives null and that
                            // drawable is skipped. For example, LEFT|CENTER_VERTICAL with a 24x24
                            // box in (0,0,100,40) gives (0,8,24,32).
                            Gravity.apply(gravity, width, height, containerRect, outRect);
                            rect = !outRect.intersect(visibleRect) ? null : outRect;
                        }
                    }
                    drawablesWithRects.add(new Pair<>(extractedDrawable.drawable, rect));
                }

                // Drawables are painted in list order with their computed bounds; any whose rect
                // is null is left undrawn.
                for (Pair pair : drawablesWithRects) {
                    Drawable drawable = (Drawable) pair.getFirst();
                    Rect rect = (Rect) pair.getSecond();
                    if (rect != null) {
                        drawable.setBounds(rect);
                        drawable.draw(canvas);
                    }
                }

                View itemView = renderItem.view;
                // Text highlights come last so they sit above the view's drawables; empty text
                // draws nothing.
                if (itemView instanceof TextView) {
                    CharSequence text = ((TextView) itemView).getText();
                    if (text.length() > 0) {
                        TextHighlighter.drawHighlightsWithDefaults(TextHighlighter.INSTANCE,
                                canvas,
                                (TextView) renderItem.view,
                                renderItem.visibleViewRect,
                                null,
                                8);
                    }
                }
            }
        }
    }
}
