/*
 * Holds the assets of a feed gif ad; AdvertDataJsonAdapter fills each field from the asset whose
 * id matches its TrackedField id, and only the gif decides whether the ad is usable.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import app.report.tracker.annotation.TrackedField;
import lombok.Getter;
import lombok.ToString;

/**
 * Feed ad: a gif (its cover shown until it plays).
 */
@Getter
@ToString
public class FlowGifAdObject extends AdObject {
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
     * Filled from asset id 5.
     */
    @TrackedField(id = 5)
    public AdAsset.Gif gif;
    @Override
    public boolean isStructAvalid() {
        // The text assets are optional; a gif whose url is empty, such as "", makes the ad
        // unusable.
        return gif != null && !TextUtils.isEmpty(gif.getUrl());
    }
}
