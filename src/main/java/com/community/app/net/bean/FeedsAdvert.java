/*
 * Feed entry carrying an advert. It counts as well formed only when advert is non-null and reports
 * its own structure as valid.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.xb.topnews.ad.ssp.bean.AdvertData;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Keep
@Getter
@Setter
@ToString
public class FeedsAdvert extends Feed {
    public AdvertData advert;

    @Override
    public boolean isStructAvalid() {
        if (advert == null) {
            return false;
        }
        return advert.isStructAvalid();
    }
}
