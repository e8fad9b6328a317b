package ad.splash;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;

import ad.ssp.vast.VastLoader;

public class VastLoadCallback implements VastLoader.VastLoadListener {

    public final SspAdvert advert;
    public final AdAsset.Vast vast;
    public final SplashAdFragment2 fragment;

    /**
     * onLoaded casts the advert's object to FlowVastVideoAdObject, so only VAST video adverts may
     * be passed.
     */
    public VastLoadCallback(SplashAdFragment2 owner, SspAdvert advert, AdAsset.Vast vast) {
        this.fragment = owner;
        this.advert = advert;
        this.vast = vast;
    }

    @Override
    public void onLoaded(org.nexage.sourcekit.vast.model.VASTModel result) {
        SplashAdFragment2.onVastLoaded(fragment);
        ((FlowVastVideoAdObject) advert.getAdObject()).setVastVideoUrl(result.getPickedMediaFileURL());
        // Only display is skipped once the fragment is destroyed. onVastLoaded has already run and
        // the video URL is already stored on the advert.
        if (!SplashAdFragment2.isDestroyed(fragment)) {
            SplashAdFragment2.showCachedVast(fragment, advert, result, vast);
        }
    }
}
