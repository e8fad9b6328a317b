/*
 * Holds the assets of a feed video ad; each field is filled from the asset whose id matches its
 * TrackedField id, and only the video decides whether the ad is usable.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import app.report.tracker.annotation.TrackedField;
import lombok.Getter;
import lombok.ToString;

/**
 * Feed ad: a video file.
 */
@Getter
@ToString
public class FlowVideoAdObject extends AdObject {
    @TrackedField(id = 1)
    public AdAsset.Text title;

    @TrackedField(id = 2)
    public AdAsset.Text desc;

    @TrackedField(id = 3)
    public AdAsset.Button button;

    @TrackedField(id = 8)
    public AdAsset.Tag tag;

    @TrackedField(id = 9)
    public AdAsset.Text social;

    @TrackedField(id = 10)
    public AdAsset.Sponsor sponsor;

    @TrackedField(id = 11)
    public AdAsset.AdChoices adchoices;

    /**
     * Filled from asset id 6.
     */
    @TrackedField(id = 6)
    public AdAsset.Video video;
    @Override
    public boolean isStructAvalid() {
        // The text assets are optional; a video whose url is empty makes the ad unusable.
        return video != null && !TextUtils.isEmpty(video.getUrl());
    }
}
