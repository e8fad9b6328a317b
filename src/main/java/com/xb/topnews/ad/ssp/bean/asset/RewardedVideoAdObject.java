/*
 * Holds the assets of a rewarded video ad, usable only when its video has a url.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import app.report.tracker.annotation.TrackedField;
import lombok.Getter;
import lombok.ToString;

/**
 * Rewarded video ad.
 */
@Getter
@ToString
public class RewardedVideoAdObject extends AdObject {
    @TrackedField(id = 1)
    public AdAsset.Text title;

    @TrackedField(id = 2)
    public AdAsset.Text desc;

    @TrackedField(id = 3)
    public AdAsset.Button button;

    /**
     * Filled from asset id 6.
     */
    @TrackedField(id = 6)
    public AdAsset.Video video;
    @Override
    public boolean isStructAvalid() {
        return video != null && !TextUtils.isEmpty(video.getUrl());
    }
}
