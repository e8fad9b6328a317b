package app.modules.ads.sdk;

import ads.sdk.AdProvider;

/**
 * An ad provider of the SDK (ProviderRegistry.providers).
 */
public interface SdkProvider extends AdProvider {
}
