/*
 * Listener for a VAST load. When the model arrives, it notifies the fragment and saves the picked
 * media file URL into the advert's FlowVastVideoAdObject. It then shows the cached VAST ad, unless
 * the fragment has been destroyed in the meantime.
 */
package ad.splash;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;

import ad.ssp.vast.VastLoader;

public class VastLoadCallback implements VastLoader.VastLoadListener {

    public final SspAdvert advert;
    public final AdAsset.Vast vast;
    public final SspSplashAdFragment fragment;

    public VastLoadCallback(SspSplashAdFragment owner, SspAdvert advert, AdAsset.Vast vast) {
        this.fragment = owner;
        this.advert = advert;
        this.vast = vast;
    }

    @Override
    public void onLoaded(org.nexage.sourcekit.vast.model.VASTModel result) {
        // The fragment is notified before the destroyed check, so this runs even for a destroyed
        // fragment.
        SspSplashAdFragment.onVastLoaded(fragment);
        ((FlowVastVideoAdObject) advert.getAdObject()).setVastVideoUrl(result.getPickedMediaFileURL());
        // The media URL is already written into the ad object at this point, even if the ad is not
        // shown.
        if (!SspSplashAdFragment.isDestroyed(fragment)) {
            SspSplashAdFragment.showCachedVast(fragment, advert, result, vast);
        }
    }
}
