/*
 * Collects bounding rectangles from a WebView by posting a BoundingRectsTask to the WebView's
 * thread and blocking the caller on a one-count latch that the task is given. Results pass back
 * through a shared Ref holder that starts as an empty list, which is returned if the task leaves
 * it unchanged. Because the task runs only when the WebView's thread is free, fetchBoundingRects
 * must be called from another thread. BoundingClientRect parses an array of x, y, width and height
 * into edge coordinates and converts them to an integer Rect. The display density is read once,
 * lazily, through DensityProvider.
 */
package app.image;

import android.graphics.Rect;
import android.webkit.WebView;

import app.community.util.CommunityApi;
import app.util2.AppUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Lazy;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.json.JSONArray;

public final class WebRectFetcher {
  public static final KProperty[] delegateProperties;
  public static final WebRectFetcher instance;

  public static final String simpleName;

  public static final Lazy densityDelegate;

  static {
    KProperty[] properties = new KProperty[1];
    PropertyReference1Impl property = new PropertyReference1Impl(
        Reflection.getOrCreateKotlinClass(WebRectFetcher.class), "density", "getDensity()F");
    Reflection.property1(property);
    properties[0] = property;
    delegateProperties = properties;
    // instance must be assigned before simpleName, which reads its class.
    instance = new WebRectFetcher();
    simpleName = instance.getClass().getSimpleName();
    densityDelegate = AppUtils.lazyOf(DensityProvider.instance);
  }

  public static final float densityOf(WebRectFetcher fetcher) {
    return fetcher.getDensity();
  }

  /**
   * The first call runs DensityProvider to fetch the density; later calls return the cached value.
   */
  public final float getDensity() {
    Lazy delegate = densityDelegate;
    KProperty property = delegateProperties[0];
    return ((Number) delegate.getValue()).floatValue();
  }

  // Blocks until the posted task has filled in the result.
  public final List<Rect> fetchBoundingRects(WebView webView) {
    try {
      if (webView == null) {
        Intrinsics.checkParameterIsNotNull(null, "webView");
        throw null;
      }

      // Shared with the posted task, which writes the result here before releasing the latch.
      Ref.ObjectRef<List<Rect>> resultRef = new Ref.ObjectRef<>();
      resultRef.element = (List) EmptyList.INSTANCE;
      CountDownLatch mainLatch = new CountDownLatch(1);

      webView.post(new BoundingRectsTask(webView, mainLatch, resultRef));

      // An interrupt here surfaces as InterruptedException, rethrown unchecked through
      // sneakyThrow.
      mainLatch.await();
      return resultRef.element;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable propagates unchanged; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }

  public static final class BoundingClientRect {
    public final double x;
    public final double y;
    public final double width;
    public final double height;
    public final double left;
    public final double top;
    public final double right;
    public final double bottom;

    public BoundingClientRect(double x, double y, double width, double height, double left,
        double top, double right, double bottom) {

      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }

    /**
     * Each edge is truncated toward zero: 10.7 becomes 10 and -0.5 becomes 0.
     */
    public final Rect toRect() {
      return new Rect((int)left, (int)top, (int)right, (int)bottom);
    }

    public static final BoundingClientRect fromJsonArray(JSONArray jsonArray) {
      try {
        if (jsonArray == null) {
          Intrinsics.checkParameterIsNotNull(null, "jsonArray");
          throw null;
        }

        // Elements 0 to 3 are x, y, width and height; a missing or non-numeric element makes
        // getDouble throw JSONException, rethrown unchecked.
        final double x1 = jsonArray.getDouble(0);
        final double y1 = jsonArray.getDouble(1);
        final double x2 = jsonArray.getDouble(2);
        final double y2 = jsonArray.getDouble(3);

        double left = x1;
        double top = y1;

        // Edges come from origin plus size: [10.5, 20, 100, 40] gives right 110.5 and bottom 60.
        double right = x1 + x2;
        double bottom = y1 + y2;

        return new BoundingClientRect(x1, y1, x2, y2, left, top, right, bottom);
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    @Override
    public boolean equals(Object o) {
      if (this != o) {
        if (o instanceof BoundingClientRect) {
          BoundingClientRect other = (BoundingClientRect) o;
          // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
          // matches Double.hashCode below.
          if (Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0
              && Double.compare(width, other.width) == 0
              && Double.compare(height, other.height) == 0
              && Double.compare(left, other.left) == 0
              && Double.compare(top, other.top) == 0
              && Double.compare(right, other.right) == 0
              && Double.compare(bottom, other.bottom) == 0) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds each field in declaration order with a multiplier of 31, so equal objects always
      // give equal hashes.
      int hash = Double.hashCode(x) * 31;
      hash = (Double.hashCode(y) + hash) * 31;
      hash = (Double.hashCode(width) + hash) * 31;
      hash = (Double.hashCode(height) + hash) * 31;
      hash = (Double.hashCode(left) + hash) * 31;
      hash = (Double.hashCode(top) + hash) * 31;
      hash = (Double.hashCode(right) + hash) * 31;
      return Double.hashCode(bottom) + hash;
    }

    @Override
    public String toString() {
      return CommunityApi.startBuilder("BoundingClientRect(x=").append(x).append(", y=").append(y)
          .append(", width=").append(width).append(", height=").append(height)
          .append(", left=").append(left).append(", top=").append(top)
          .append(", right=").append(right).append(", bottom=").append(bottom).append(")")
          .toString();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
