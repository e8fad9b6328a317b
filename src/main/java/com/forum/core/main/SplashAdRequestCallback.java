/*
 * Handles the answer to the splash ad request made by SplashActivity. Both an error and a success
 * on a live activity set the main delay to the minimum splash time. A structurally valid ad is
 * shown at once while the activity is resumed; otherwise it is parked as the pending ad. When an
 * ad is shown and its link has open type 0 with an http or https url, that url is prefetched for a
 * custom tab.
 */
package com.forum.core.main;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.community.app.views.SplashActivity;
import com.xb.topnews.ad.ssp.bean.AdvertData;

import f.m.c.customtabs.CustomTabsManager;
import app.net.http.RequestCallback;

public class SplashAdRequestCallback implements RequestCallback<AdvertData> {

    public final SplashActivity activity;

    public SplashAdRequestCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AdvertData data) {
        String message = "onSuccessed, mDestroyed: " + SplashActivity.isDestroyed(activity)
                + ", mResumed: " + SplashActivity.isResumed(activity);
        // A destroyed activity ignores the ad completely, including the delay.
        if (!SplashActivity.isDestroyed(activity)) {
            SplashActivity.setMainDelay(activity, SplashActivity.getMinSplashTime(activity));
            if (data.isStructAvalid()) {
                if (SplashActivity.isResumed(activity)) {
                    // The pending slot is cleared before showing, so a parked ad is not shown a
                    // second time.
                    SplashActivity.setPendingAd(activity, null);
                    SplashActivity.callShowSplashAd(activity,data);

                    if (data.getAdObject() != null && data.getAdObject().getLink() != null){
                        String url = data.getAdObject().getLink().getUrl();
                        int type = data.getAdObject().getLink().getOpenType();
                        if (!TextUtils.isEmpty(url) && type == 0 && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))){
                            CustomTabsManager.getInstance(activity).mayLaunchUrl(activity,data.getAdObject().getLink().getUrl());
                        }
                    }
                } else {
                    // The activity is not resumed, so the ad is kept for later.
                    SplashActivity.setPendingAd(activity, data);
                }
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // A failed request still shortens the wait to the minimum splash time.
        SplashActivity.setMainDelay(activity, SplashActivity.getMinSplashTime(activity));
    }
}
