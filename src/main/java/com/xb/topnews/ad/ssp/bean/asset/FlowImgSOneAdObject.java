/*
 * Holds the assets of a feed ad with one small picture beside the text; each field is filled from
 * the asset whose id matches its TrackedField id, and only the pictures decide whether the ad is
 * usable.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import app.report.tracker.annotation.TrackedField;
import lombok.Getter;
import lombok.ToString;

/**
 * Feed ad: one small picture beside the text.
 */
@Getter
@ToString
public class FlowImgSOneAdObject extends AdObject {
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
     * Filled from asset id 4.
     */
    @TrackedField(id = 4)
    public AdAsset.Images images;
    @Override
    public boolean isStructAvalid() {
        // Needs a non-empty list whose first picture has a url; later pictures are not looked at.
        return images != null && images.getImages() != null && images.getImages().length > 0
                && !TextUtils.isEmpty(images.getImages()[0].getUrl());
    }
}
