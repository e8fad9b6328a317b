package ad.placement;

/**
 * 加载器的归属者，目前由InterstitialAdManager实现
 */
public interface LoadOwner {
}
