/*
 * Draws rounded-rectangle backgrounds behind the laid-out lines of a TextView's text onto a
 * Canvas. drawHighlights insets the view rectangle by the compound padding and rebuilds a
 * StaticLayout from the view's displayed text, paint, alignment, spacing, max lines and
 * ellipsizing. It then turns each layout line into a Rect. A single line is placed by the view's
 * full gravity, while several lines keep their layout positions and move only by the block's
 * vertical gravity offset. Every box is clipped to the content area and painted with the session
 * corner radius, using either the caller's paint or one shared lazy paint.
 */
package app.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.widget.TextView;

import app.session.SessionConfig;
import app.community.util.CommunityApi;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;
import kotlin.sequences.Sequence;

public final class TextHighlighter {
  public static final TextHighlighter instance = new TextHighlighter();
  /** instance under the name the wireframe renderer reads */
  public static final TextHighlighter INSTANCE = instance;

  /**
   * One Paint built on first use and shared by every draw; its colour is overwritten with the
   * current text colour each time it is used, so it carries no colour between calls.
   */
  public static final Lazy simplifiedTextPaintDelegate =
      AppUtils.lazyOf(SimplifiedTextPaintProvider.instance);
  /**
   * Holds the Kotlin property reference for simplifiedTextPaint, built once in the static block
   * below.
   */
  public static final KProperty[] delegateProperties;

  static {
    KProperty[] properties = new KProperty[1];
    PropertyReference1Impl property = new PropertyReference1Impl(
        Reflection.getOrCreateKotlinClass(TextHighlighter.class), "simplifiedTextPaint",
        "getSimplifiedTextPaint()Landroid/graphics/Paint;");
    Reflection.property1(property);
    properties[0] = property;
    delegateProperties = properties;
  }

  /**
   * Static forwarder, so callers holding only an instance can reach getLineBounds.
   */
  public static final Rect lineBoundsOf(TextHighlighter highlighter, StaticLayout staticLayout,
      int line) {
    return highlighter.getLineBounds(staticLayout, line);
  }

  // Bit 8 of the mask selects the default (null) paint.
  public static void drawHighlightsWithDefaults(TextHighlighter highlighter, Canvas canvas,
      TextView textView, Rect viewRect, Paint supplementaryPaint, int defaultMask) {
    // For example, a mask of 8 or 9 passes null and the shared default paint is used, while a mask
    // of 0 or 1 passes supplementaryPaint through.
    highlighter.drawHighlights(canvas, textView, viewRect,
        (defaultMask & 8) != 0 ? null : supplementaryPaint);
  }

  /**
   * Only the size of rect is used, not its position: a 100x20 rect with CENTER in a viewport of
   * 0,0,300,100 comes back as 100,40,200,60.
   */
  public final Rect applyGravity(int gravity, Rect rect, Rect viewportRect) {
    Rect result = new Rect();
    Gravity.apply(gravity, rect.width(), rect.height(), viewportRect, result);
    return result;
  }

  public final void drawRoundedBackground(Canvas canvas, RectF backgroundRect,
      Paint supplementaryPaint, TextView textView) {
    // The radius is read from the current session on every call, so a change to it applies to the
    // next box drawn.
    final float rx = SessionConfig.current.getCornerRadius();
    final float ry = SessionConfig.current.getCornerRadius();

    final Paint theSimplifiedTextPaint;
    // A null paint selects the shared lazy paint, recoloured to the TextView's current text colour
    // before drawing.
    if (supplementaryPaint == null) {
      Paint paint = (Paint) simplifiedTextPaintDelegate.getValue();
      paint.setColor(textView.getCurrentTextColor());
      theSimplifiedTextPaint = paint;
    } else {
      theSimplifiedTextPaint = supplementaryPaint;
    }

    canvas.drawRoundRect(backgroundRect, rx, ry, theSimplifiedTextPaint);
  }

  public final Rect clipTo(Rect rect, Rect clipRect) {
    // Rect.intersect narrows rect in place and leaves it unchanged when there is no overlap;
    // setEmpty makes that case a zero-size box. The same object is returned, so callers' lists
    // hold the mutated rect.
    if (!rect.intersect(clipRect)) {
      rect.setEmpty();
    }
    return rect;
  }

  public final void drawHighlights(Canvas canvas, TextView textView, Rect viewRect,
      Paint supplementaryPaint) {
    // Each null argument is reported through Kotlin's parameter check, which throws before any
    // drawing happens.
    if (canvas == null) {
      Intrinsics.checkParameterIsNotNull(null, "canvas");
      throw null;
    }
    if (textView == null) {
      Intrinsics.checkParameterIsNotNull(null, "textView");
      throw null;
    }
    if (viewRect == null) {
      Intrinsics.checkParameterIsNotNull(null, "viewRect");
      throw null;
    }

    // Take padding into account
    Rect bounds = new Rect(viewRect);
    // Work on a copy inset by the compound padding, so text is measured and clipped within the
    // content area and viewRect itself is not changed.
    CommunityApi.insetRect(bounds,
        textView.getCompoundPaddingLeft(),
        textView.getCompoundPaddingTop(),
        textView.getCompoundPaddingRight(),
        textView.getCompoundPaddingBottom());

    // Get transformed text if using a TransformationMethod
    TransformationMethod transformationMethod = textView.getTransformationMethod();
    String text;
    // Lay out the text as displayed: the transformation's output when there is one, falling back
    // to the raw text if it returns null.
    if (transformationMethod != null) {
      CharSequence transformedText = transformationMethod.getTransformation(textView.getText(),
          textView);
      text = transformedText != null
          ? transformedText.toString()
          : textView.getText().toString();
    } else {
      text = textView.getText().toString();
    }

    // Use paint matching the TextView
    TextPaint textPaint = textView.getPaint();

    // Recreate StaticLayout
    StaticLayout staticLayout;
    // The layout is as wide as the content area, so the alignment inside the layout already places
    // each line horizontally within bounds.
    int layoutWidth = bounds.width();
    Layout.Alignment alignment = alignmentForGravity(textView.getGravity());
    float lineSpacingExtra = textView.getLineSpacingExtra();
    float lineSpacingMultiplier = textView.getLineSpacingMultiplier();
    final int maxLines = textView.getMaxLines();
    final TextUtils.TruncateAt ellipsize = textView.getEllipsize();
    // Both paths build the same layout without extra font padding; note the older constructor
    // takes the spacing multiplier before the extra, the reverse of setLineSpacing. The older path
    // has no max-lines setting and passes layoutWidth as the ellipsize width.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layoutWidth)
          .setAlignment(alignment)
          .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
          .setIncludePad(false)
          .setMaxLines(maxLines)
          .setEllipsize(ellipsize)
          .build();
    } else {
      /*noinspection deprecation*/
      staticLayout = new StaticLayout(
          text, 0, text.length(), textPaint, layoutWidth, alignment,
          lineSpacingMultiplier, lineSpacingExtra, false,
          ellipsize, layoutWidth);
    }

    // Bounds of every laid-out line
    IntRange lineRange = AppUtils.until(0, staticLayout.getLineCount());
    // Each line index from 0 up to lineCount-1 is mapped through LineOffsetFunction and the
    // resulting Rects are collected in line order.
    Sequence lineSequence = AppUtils.map(CollectionsKt.asSequence(lineRange),
        new LineOffsetFunction(staticLayout));
    ArrayList<Rect> lineRects = new ArrayList<>();
    for (Iterator iterator = lineSequence.iterator(); iterator.hasNext(); ) {
      lineRects.add((Rect) iterator.next());
    }
    List<Rect> bgRectList = CollectionsKt.optimizeReadOnlyList(lineRects);
    // With no lines there is nothing to draw.
    if (bgRectList.isEmpty()) {
      return;
    } else if (bgRectList.size() == 1) {
      // Apply Gravity and Clip bgRect, so that the box is not rendered outside 'bounds'.
      int gravity = textView.getGravity();
      // One line: applyGravity keeps only the line's size and places it inside bounds by the
      // view's gravity, both horizontally and vertically, before clipping.
      List<Rect> newRectList = new ArrayList<>(AppUtils.collectionSizeOrDefault(bgRectList, 10));
      for (Rect bgRect : bgRectList) {
        newRectList.add(instance.applyGravity(gravity, bgRect, bounds));
      }

      List<Rect> list2 = new ArrayList<>(AppUtils.collectionSizeOrDefault(newRectList, 10));
      for (Rect rect : newRectList) {
        list2.add(instance.clipTo(rect, bounds));
      }

      List<RectF> rectFList = new ArrayList<>(AppUtils.collectionSizeOrDefault(list2, 10));
      for (Rect rect : list2) {
        rectFList.add(CommunityApi.toRectF(rect));
      }

      // Draw text background area
      for (RectF bgRect : rectFList) {
        instance.drawRoundedBackground(canvas, bgRect, supplementaryPaint, textView);
      }

    } else { // Handle multi-line case
      // Calculate coordinates of the area of text that gets the background color.
      int gravity = textView.getGravity();
      // The group spans from the first line's top to the last line's bottom, so its height is the
      // whole block; only its top after gravity is used. Example: bounds top 10 and height 100,
      // block height 40, CENTER_VERTICAL gives resultRect.top 40 and yOffsetTop 30.
      Rect groupRect = new Rect(CollectionsKt.first(bgRectList).left,
          CollectionsKt.first(bgRectList).top,
          CollectionsKt.last(bgRectList).right, CollectionsKt.last(bgRectList).bottom);
      Rect resultRect = instance.applyGravity(gravity, groupRect, bounds);
      int yOffsetTop = resultRect.top - bounds.top;

      List<Rect> list2 = new ArrayList<>(AppUtils.collectionSizeOrDefault(bgRectList, 10));
      for (Rect rect : bgRectList) {
        // Offsets the layout's own Rects in place; bgRectList refers to the same objects. The
        // layout is as wide as bounds and already aligns each line, so only the vertical gravity
        // offset is added.
        rect.offset(bounds.left, bounds.top + yOffsetTop);
        list2.add(rect);
      }

      // Clip after offsetting, so lines pushed past the content area become smaller or empty
      // boxes.
      List<Rect> list3 = new ArrayList<>(AppUtils.collectionSizeOrDefault(list2, 10));
      for (Rect rect : list2) {
        list3.add(instance.clipTo(rect, bounds));
      }

      List<RectF> rectFList = new ArrayList<>(AppUtils.collectionSizeOrDefault(list3, 10));
      for (Rect rect : list3) {
        rectFList.add(CommunityApi.toRectF(rect));
      }
      List<RectF> newRectList = rectFList;

      // Draw text background area
      for (RectF bgRect : newRectList) {
        instance.drawRoundedBackground(canvas, bgRect, supplementaryPaint, textView);
      }
    }
  }

  /**
   * Ascent is negative, so top is above the baseline: baseline 30, ascent -24 and descent 8 give
   * top 6 and bottom 38. Left and width are truncated to whole pixels separately.
   */
  public final Rect getLineBounds(StaticLayout staticLayout, int line) {
    return new Rect((int) staticLayout.getLineLeft(line),
        (staticLayout.getLineBaseline(line) + staticLayout.getLineAscent(line)),
        (int) staticLayout.getLineLeft(line) + (int) staticLayout.getLineMax(line),
        staticLayout.getLineBaseline(line) + staticLayout.getLineDescent(line));
  }

  /**
   * Only the horizontal bits are compared; vertical bits, such as TOP in LEFT|TOP, are ignored.
   */
  public final Layout.Alignment alignmentForGravity(int gravity) {
    // The mask keeps the horizontal bits together with the layout-direction bit, so relative
    // values reach their own cases below.
    int gDependentGravity = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    switch (gDependentGravity) {
      case Gravity.LEFT:
        return Layout.Alignment.ALIGN_LEFT;
      case Gravity.CENTER_HORIZONTAL:
      case Gravity.CENTER:
        return Layout.Alignment.ALIGN_CENTER;
      case Gravity.RIGHT:
        return Layout.Alignment.ALIGN_RIGHT;
      // These two masked values return the same alignments as RIGHT and LEFT, whatever the layout
      // direction.
      case 0x00800005:
        return Layout.Alignment.ALIGN_RIGHT;
      case 0x00800003:
        return Layout.Alignment.ALIGN_LEFT;
      // Any other horizontal value, including none set, follows the paragraph direction.
      default:
        return Layout.Alignment.ALIGN_NORMAL;
    }
  }

}
