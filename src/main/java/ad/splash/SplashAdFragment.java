package ad.splash;

import com.xb.topnews.ad.ssp.bean.AdvertData;

/**
 * The splash ad screen under the name the splash activity uses: BaseAdFragment's splash
 * fragments (SspSplashAdFragment) and its create().
 */
public abstract class SplashAdFragment extends BaseAdFragment {

    /**
     * BaseAdFragment.create: null for adverts that are not splash SSP adverts.
     */
    public static SplashAdFragment create(AdvertData advert, int showTime) {
        return (SplashAdFragment) BaseAdFragment.create(advert, showTime);
    }
}
