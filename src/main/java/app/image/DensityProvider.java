/*
 * A shared zero-argument function whose invoke returns the density reported by
 * DisplayInfo.instance; WebRectFetcher uses it to initialise its lazy density.
 */
package app.image;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DensityProvider extends Lambda implements Function0 {
  public static final DensityProvider instance = new DensityProvider();

  @Override
  public Object invoke() {
    return DisplayInfo.instance.getDensity();
  }

  public DensityProvider() {
    super(0);
  }
}
