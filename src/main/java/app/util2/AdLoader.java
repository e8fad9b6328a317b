package app.util2;

/**
 * The ad SDK's requester (AdRequester), the same as AdConfig.
 */
public interface AdLoader extends AdConfig {
}
