/*
 * Reports its network's name and completes SDK initialization at once by signalling success to the
 * host.
 */
package app.ads.facebook;

import android.app.Application;

import ad.ssp.holder.AdEventMarker;
import ad.ssp.holder.AdHost;
import ad.ssp.holder.AdItemMarker;
import ad.ssp.holder.AdLoader;
import ad.ssp.holder.AdPlaceholder;
import ads.sdk.InitSuccessHandler;

public class FacebookAdapter implements AdItemMarker, AdEventMarker, AdLoader {

    public void initialize(Application application, AdHost host, AdPlaceholder placeHolder) {
        // The host must implement InitSuccessHandler, or the cast throws ClassCastException.
        InitSuccessHandler handler = (InitSuccessHandler) host;
        handler.onInitSuccess();
    }

    public String getName() {
        return "facebook";
    }
}
