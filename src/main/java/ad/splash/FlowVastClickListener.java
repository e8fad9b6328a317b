/*
 * Click handler for a flow VAST video splash ad. It fires the advert's click tracker URLs and
 * submits an analytics click log. It then hands the ad object's link, together with the asset tag
 * and loaded VAST model given to its constructor, to the fragment's listener. Nothing happens when
 * the fragment has no advert.
 */
package ad.splash;

import android.view.View;

import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdClick;

import app.report.tracker.ClickTrackReporter;
import analytics.upload.AnalyticsManager;

public class FlowVastClickListener implements View.OnClickListener {

    public final SspSplashAdFragment fragment;
    public final String tag;
    /**
     * The parsed VAST model, passed through unchanged to onAdClick.
     */
    public final org.nexage.sourcekit.vast.model.VASTModel result;

    public FlowVastClickListener(SspSplashAdFragment owner, String tag, org.nexage.sourcekit.vast.model.VASTModel result) {
        this.fragment = owner;
        this.tag = tag;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        if (fragment.advert != null) {
            String[] urls = fragment.advert.getClickTrackers();
            if (null != urls) {
                ClickTrackReporter.from(fragment.getContext()).report(urls);
            }
            AnalyticsSspAd.AdInfo adInfo = fragment.buildAdInfo(fragment.advert);
            AnalyticsSspAd.OrderInfo orderInfo = new AnalyticsSspAd.OrderInfo(fragment.advert);
            // A click has no duration, so 0 is passed where the impression log passes elapsed
            // seconds.
            AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(true, 0, null, 0L);
            AnalyticsManager.submitLog(new AnalyticsSspAdClick(adInfo, orderInfo, resultInfo));

            // Listener forwarding is limited to SSP adverts whose ad object is a
            // FlowVastVideoAdObject; the trackers and log above fire for any advert.
            if (fragment.advert instanceof SspAdvert
                    && ((SspAdvert) fragment.advert).getAdObject() instanceof FlowVastVideoAdObject) {
                AdObject.AdLink adLink = ((SspAdvert) fragment.advert).getAdObject().getLink();
                BaseAdFragment.SplashAdListener listener = fragment.listener;
                if (listener != null) {
                    listener.onAdClick(true, tag, result, adLink);
                }
            }
        }
    }
}
