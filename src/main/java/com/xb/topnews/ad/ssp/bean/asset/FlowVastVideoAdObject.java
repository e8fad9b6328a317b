package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import app.report.tracker.annotation.TrackedField;
import lombok.Getter;
import lombok.ToString;

/**
 * Feed ad (also shown as splash): a VAST video. vastVideoUrl is the media file picked from the VAST
 * document once it is parsed.
 */
@Getter
@ToString
public class FlowVastVideoAdObject extends AdObject {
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

    @TrackedField(id = 7)
    public AdAsset.Vast vast;
    public String vastVideoUrl;

    public void setVastVideoUrl(String vastVideoUrl) {
        this.vastVideoUrl = vastVideoUrl;
    }

    @Override
    public boolean isStructAvalid() {
        return vast != null && !TextUtils.isEmpty(vast.getVasttag());
    }
}
