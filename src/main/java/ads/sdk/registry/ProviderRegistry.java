package ads.sdk.registry;

import ads.sdk.AdProvider;

public final class ProviderRegistry {
    /**
     * Shared zero-length provider array; being empty, it can be reused without copying.
     */
    public static final AdProvider[] providers = new AdProvider[]{};
}
