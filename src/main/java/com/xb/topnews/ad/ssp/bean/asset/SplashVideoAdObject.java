/*
 * Video splash ad asset; isStructAvalid accepts it only when a video is present and its URL is
 * non-empty.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class SplashVideoAdObject extends AdObject {

    @app.report.tracker.annotation.TrackedField(id = 6)
    public AdAsset.Video video;

    @Override
    public boolean isStructAvalid() {
        return video != null && !TextUtils.isEmpty(video.getUrl());
    }
}
