package sdk.base.ads;

/**
 * The ad SDK's record of its placements and cached ads (a CacheStore).
 */
public interface StatsReporter {
}
