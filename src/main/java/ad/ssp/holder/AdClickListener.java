/*
 * Handles a tap on an SSP advert in three steps, run in this order on every tap. First it opens
 * the advert's link through AppUtils, passing the holder's ad label only when includeVideoKey is
 * set. Then it reports the advert's click trackers, if there are any. Last, it submits one click
 * event to analytics, reading the holder's advert at tap time.
 */
package ad.ssp.holder;

import android.view.View;

import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdClick;

import analytics.upload.AnalyticsManager;
import app.report.tracker.ClickTrackReporter;
import app.util2.AppUtils;

public class AdClickListener implements View.OnClickListener {
    public final SspAdHolder holder;
    public final boolean openLanding;
    public final boolean includeVideoKey;

    public AdClickListener(SspAdHolder holder, boolean openLanding, boolean includeVideoKey) {
        this.holder = holder;
        this.openLanding = openLanding;
        this.includeVideoKey = includeVideoKey;
    }

    @Override
    public void onClick(View v) {
        // For the video holders, the ad label is the play-data key of the attached video view, or
        // null when no video view is attached.
        AppUtils.openAdLink(holder.advert, includeVideoKey ? holder.getAdLabel() : null);
        String[] clickLinks = holder.advert.getClickTrackers();
        if (clickLinks != null) {
            // A null tracker array skips only this reporting step; the analytics event below is
            // still sent.
            ClickTrackReporter.getInstance(v.getContext()).reportClicks(clickLinks);
        }
        AnalyticsSspAd.OrderInfo nativeOrderInfo = new AnalyticsSspAd.OrderInfo(holder.advert);
        // The result is built with fixed values: success true, zero codes and a null message. It
        // does not depend on whether the link actually opened.
        AnalyticsSspAd.ResultInfo ri = new AnalyticsSspAd.ResultInfo(true, 0, null, 0);
        AnalyticsSspAdClick event_sspAdClick = new AnalyticsSspAdClick(null, nativeOrderInfo, ri);
        AnalyticsManager.submitLog(event_sspAdClick);
    }
}
