/*
 * Image splash ad asset whose isStructAvalid requires at least one image and a non-empty URL on
 * every image. A single blank URL rejects the whole set, so two images with the second URL empty
 * fail validation.
 */
package com.xb.topnews.ad.ssp.bean.asset;

import android.text.TextUtils;

import app.bootstrap.AppUtils;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class SplashImgAdObject extends AdObject {
    @app.report.tracker.annotation.TrackedField(id = 4)
    public AdAsset.Images images;

    @Override
    public boolean isStructAvalid() {
        if (images == null || AppUtils.lengthOf(images.getImages()) < 1) {
            return false;
        } else {
            for (AdAsset.Image image : images.getImages()) {
                if (TextUtils.isEmpty(image.getUrl())) {
                    return false;
                }
            }
            return true;
        }
    }
}
