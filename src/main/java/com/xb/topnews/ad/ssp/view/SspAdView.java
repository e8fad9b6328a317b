/*
 * Tracks how much of a bound ad is visible and for how long, and fires each impression tracker's
 * URLs once its visibility rules are met. Through the ImpView callbacks it overrides,
 * onViewImpChanged checks each tracker's minimum visible ratio. It starts a per-tracker clock in
 * impTracker.impStartTimes and reports the tracker when the minimum duration has passed and
 * ClickTrackReporter has not yet seen its key. onViewImpEnd clears the clocks and logs the total
 * shown seconds. setNativeAd must bind an ad before anything is tracked, and rebinding also resets
 * the clocks.
 */
package com.xb.topnews.ad.ssp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xb.topnews.ad.AdsApp;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdImp;
import com.xb.topnews.widget.ImpView;

import app.ads.TrackingRecord;
import app.report.tracker.ClickTrackReporter;
import analytics.upload.AnalyticsManager;

/**
 * 广告的View
 */
public class SspAdView extends ImpView {

    public AdvertData advertData;

    /**
     * Holds per-tracker start times keyed "sid:index"; every constructor creates it with type
     * "normal".
     */
    public TrackingRecord impTracker;


    public SspAdView(@NonNull Context context) {
        super(context);
        initImpTracker();
    }


    public SspAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initImpTracker();
    }

    public SspAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImpTracker();
    }

    private void initImpTracker() {
        impTracker = new TrackingRecord("normal");
    }

    public void setNativeAd(AdvertData advertData) {
        this.advertData = advertData;
        // Start times from a previously bound ad must not carry over into the new one.
        impTracker.impStartTimes.clear();
    }

    @Override
    public void onViewImpChanged(float maxImpRate, long impMs) {
        String message = "onViewImpChanged, maxImpRate: " + maxImpRate + ", impMs: " + impMs;

        if (advertData == null || impTracker == null) {
            return;
        }

        // Whole seconds, truncated, so 2500 ms becomes 2.
        int impTime = (int) impMs / 1000;

        AdvertData.AdImpTracker[] imptrackers = advertData.getImptrackers();
        if (imptrackers != null) {
            for (int i = 0; i < imptrackers.length; i++) {

                // One key per tracker per ad, so an ad with sid "abc" and two trackers uses
                // "abc:0" and "abc:1".
                String reportKey = advertData.getSid() + ":" + i;

                AdvertData.AdImpTracker eachImpTracker = imptrackers[i];

                boolean shouldReport = false;

                String report = "report:";

                // Only the "normal" type is evaluated; for any other type shouldReport stays false
                // and nothing is sent.
                switch (impTracker.type) {
                    case "normal":
                        boolean isImpRate = true;

                        // A minimum rate of 0 means no ratio requirement. With a minimum of 0.5, a
                        // visible ratio of 0.4 fails and 0.5 passes.
                        if (eachImpTracker.getImpMinRate() != 0 && !(maxImpRate >= eachImpTracker.getImpMinRate())) {
                            isImpRate = false;
                        }

                        String info = "mMaxImpRate:" + maxImpRate + "   impTracker.getImpMinRate():" + eachImpTracker.getImpMinRate() + "   impTracker.getImpMinRate():" + eachImpTracker.getImpMinRate();

                        if (isImpRate) {
                            // The first qualifying callback starts the clock. Later callbacks keep
                            // that start until the map is cleared, so the elapsed time keeps
                            // growing.
                            if (!impTracker.impStartTimes.containsKey(reportKey)) {
                                impTracker.impStartTimes.put(reportKey, System.currentTimeMillis());
                                String beginInfo = "beginImp: " + reportKey;
                            }
                            long startMs = impTracker.impStartTimes.get(reportKey);
                            long deltaMs = System.currentTimeMillis() - startMs;
                            //here get the time difference
                            int impingTime = (int) (deltaMs / 1000);
                            int impMinTime = eachImpTracker.getImpMinTime();
                            boolean isImpTime = true;
                            if (impMinTime != 0 && impingTime < impMinTime) {
                                isImpTime = false;
                            }

                            if (isImpTime) {
                                // Even after both thresholds are met, a key the reporter already
                                // holds is skipped, so each tracker fires at most once.
                                shouldReport = !ClickTrackReporter.getInstance(AdsApp.getApplication()).isReported(reportKey);
                            }

                        }
                        break;
                }

                if (shouldReport) {
                    report += advertData.getSid();
                    String.format("ad imp, impTime: %d, impRate: %f, success: %s", impTime, maxImpRate, eachImpTracker);

                    // trackImpressionUrls checks the key again and records it before sending.
                    trackImpressionUrls(reportKey, eachImpTracker.getUrls());
                }
            }
        }
    }

    @Override
    public void onViewImpEnd(float maxImpRate, long impMs) {
        String message = "onViewImpEnd, maxImpRate: " + maxImpRate + ", impMs: " + impMs;
        // The clocks are cleared before the null checks, so the next exposure always starts timing
        // from zero.
        impTracker.impStartTimes.clear();

        if (advertData == null) {
            return;
        }
        if (impTracker == null) {
            return;
        }
        // Logs the length of the whole exposure in seconds, using the same truncation as
        // onViewImpChanged.
        reportImpTime((int) impMs / 1000);
    }

    /**
     * 上报展示时长
     */
    public void reportImpTime(int impTime) {
        // Builds the order info from the bound ad; callers need advertData set, which onViewImpEnd
        // checks before calling here.
        AnalyticsSspAd.OrderInfo orderInfo = new AnalyticsSspAd.OrderInfo(advertData);
        // The result is marked successful with code 0 and carries the shown seconds.
        AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(true, 0, null, impTime);
        AnalyticsSspAdImp log = new AnalyticsSspAdImp(null, orderInfo, resultInfo);
        AnalyticsManager.submitLog(log);
    }


    /**
     * Reports the impression urls once per key.
     */
    public void trackImpressionUrls(String key, String[] reportUrls) {
        ClickTrackReporter clickTrackReporter = ClickTrackReporter.getInstance(getContext());

        boolean reported = clickTrackReporter.isReported(key);
        if (!reported) {
            // The key is recorded before reporting, so any later call with the same key finds it
            // reported and sends nothing.
            clickTrackReporter.reportedKeys.add(key);
            clickTrackReporter.report(reportUrls);
        }
    }

    @Override
    public void resetImpState() {
        // Only the clocks are reset; keys already reported stay in the reporter, so those trackers
        // do not fire again.
        impTracker.impStartTimes.clear();
    }
}
