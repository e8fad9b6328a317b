/*
 * Holds a fixed, empty array of SDK providers.
 */
package ads.sdk.registry;

import app.modules.ads.sdk.SdkProvider;

public final class ProviderRegistry {
    public static final SdkProvider[] providers = new SdkProvider[]{};
}
