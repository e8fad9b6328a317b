/*
 * Gif splash ad asset; isStructAvalid accepts it only when a gif is present and its URL is
 * non-empty.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class SplashGifAdObject extends AdObject {

    @app.report.tracker.annotation.TrackedField(id = 5)
    public AdAsset.Gif gif;

    @Override
    public boolean isStructAvalid() {
        return gif != null && !TextUtils.isEmpty(gif.getUrl());
    }
}
