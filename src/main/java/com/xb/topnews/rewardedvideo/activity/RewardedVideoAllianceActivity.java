/*
 * Rewarded-video activity that builds its ad from the inherited source and placement through
 * AdFactory, loads it on request and releases it on destroy; requestAd relies on createAd having
 * set allianceAd.
 */
package com.xb.topnews.rewardedvideo.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import ad.core.Ad;
import app.news.core.ad.activity.AllianceAdListener;
import app.news.core.ad.activity.BaseRewardedVideoActivity;
import ad.error.AdFactory;

public class RewardedVideoAllianceActivity extends BaseRewardedVideoActivity {

    public Ad allianceAd;

    /**
     * Static accessor for the activity's ad; returns null before createAd succeeds or after
     * onDestroy.
     */
    public static Ad getAllianceAd(RewardedVideoAllianceActivity activity) {
        return activity.allianceAd;
    }

    @Override
    public void createAd() {
        // A null or empty source ends the activity before any ad is built.
        if(TextUtils.isEmpty(source)){
            finish();
            return;
        }
        AllianceItem item = new AllianceItem();
        item.setSource(source);
        item.setPlacement(placement);
        allianceAd = AdFactory
                .createAdFromItem(getApplicationContext(), item);
        // When AdFactory gives no ad for the item, the activity finishes instead of attaching a
        // listener.
        if (allianceAd == null) {
            finish();
            return;
        }
        allianceAd.setListener(new AllianceAdListener(this));
    }

    @Override
    public void requestAd() {
        allianceAd.loadAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the ad is missing when creating it failed and the activity finished early
        if (allianceAd != null) {
            // The listener holds this activity, so it is detached before the ad is destroyed.
            allianceAd.setListener(null);
            allianceAd.destroy();
            allianceAd = null;
        }
    }
}
