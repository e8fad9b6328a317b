/*
 * Runnable posted to the UI thread after an asset download. It checks again that the fragment is
 * attached and not destroyed, then dispatches on the ad object's type. Splash images, splash
 * videos and flow VAST videos each go to the matching show method with the advert and its asset.
 * Any other ad object type is ignored.
 */
package ad.splash;

import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashImgAdObject;
import com.xb.topnews.ad.ssp.bean.asset.SplashVideoAdObject;

public class ShowSplashAssetTask implements Runnable {

    public final SplashAssetLoadCallback owner;

    public ShowSplashAssetTask(SplashAssetLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The check is repeated because the fragment can detach or be destroyed between the
        // download callback posting this task and the task running.
        if (owner.fragment.isAdded() && !SspSplashAdFragment.isDestroyed(owner.fragment)) {
            AdObject adObject = SspSplashAdFragment.getAdvert(owner.fragment).getAdObject();
            if (adObject instanceof SplashImgAdObject) {
                SplashImgAdObject splashImgAdObject = (SplashImgAdObject) adObject;
                // Only the first image is shown, so a splash image object must carry at least one
                // image.
                AdAsset.Image image = splashImgAdObject.getImages().getImages()[0];
                SspSplashAdFragment.showImageAd(owner.fragment, SspSplashAdFragment.getAdvert(owner.fragment), image);
            } else if (adObject instanceof SplashVideoAdObject) {
                SplashVideoAdObject videoAdObject = (SplashVideoAdObject) adObject;
                AdAsset.Video video = videoAdObject.getVideo();
                SspSplashAdFragment.showVideoAd(owner.fragment, SspSplashAdFragment.getAdvert(owner.fragment), video);
            } else if (adObject instanceof FlowVastVideoAdObject) {
                FlowVastVideoAdObject vastVideoAdObject = (FlowVastVideoAdObject) adObject;
                AdAsset.Vast vast = vastVideoAdObject.getVast();
                SspSplashAdFragment.showVastAd(owner.fragment, SspSplashAdFragment.getAdvert(owner.fragment), vast);
            }
        }
    }
}
