/*
 * An AdHost bound to one adapter. When initialization succeeds, through either method name, it has
 * the manager register that adapter with the stores its marker interfaces select.
 */
package ads.sdk;

import ad.ssp.holder.AdHost;
import app.ads.facebook.FacebookAdapter;

public class InitSuccessHandler implements AdHost {
    public final FacebookAdapter adapter;
    public final SdkAdManager manager;

    public InitSuccessHandler(SdkAdManager sdkAdManager, FacebookAdapter facebookAdapter) {
        manager = sdkAdManager;
        adapter = facebookAdapter;
    }

    public void onInitializationSucceeded() {
        String message = adapter.getName() + " onInitializationSucceeded";
        SdkAdManager.dispatchAdapter(manager, adapter);
    }

    /**
     * The same as onInitializationSucceeded, the name the adapters call.
     */
    public void onInitSuccess() {
        onInitializationSucceeded();
    }
}
