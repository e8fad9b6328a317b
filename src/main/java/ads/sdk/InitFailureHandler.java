/*
 * An AdPlaceholder, adding nothing, given to each adapter's initialize call.
 */
package ads.sdk;

import ad.ssp.holder.AdPlaceholder;

public class InitFailureHandler extends AdPlaceholder {

    public InitFailureHandler(SdkAdManager sdkAdManager) {
    }
}
