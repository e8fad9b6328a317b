/*
 * Receives the loaded VAST result for one advert and hands it to its holder. It first stores the
 * result as the holder's advertData and then attaches the video. addVastVideo reads that data, so
 * the two calls must stay in this order.
 */
package ad.ssp.holder;

import com.xb.topnews.ad.ssp.bean.SspAdvert;

import ad.ssp.vast.VastLoader;
import vast.model.AdDownloadResult;

public class VastVideoLoadListener implements VastLoader.VastLoadListener {

    public final VastViewHolder holder;
    public final SspAdvert advert;

    public VastVideoLoadListener(VastViewHolder holder, SspAdvert advert) {
        this.holder = holder;
        this.advert = advert;
    }

    @Override
    public void onVastLoaded(AdDownloadResult adDownloadResult) {
        VastViewHolder.setAdvertData(holder, adDownloadResult);
        VastViewHolder.addVastVideo(holder, advert);
    }
}
