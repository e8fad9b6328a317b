package com.xb.topnews.ad.ssp.bean.asset;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.ToString;

/**
 * The ad object of an SSP advert ("admnative"): its assets, and the link it opens. Each style
 * (AdObjectStyle) has its own subclass holding the assets it draws.
 */
@Keep
@Getter
@ToString
public abstract class AdObject {
    public AdAsset[] assets;
    public AdLink link;

    /**
     * Whether the assets this style needs are all present.
     */
    public abstract boolean isStructAvalid();

    @Keep
    @Getter
    @ToString
    public static class AdLink {
        public String url;
        public String marketUrl;
        /**
         * 0 opens the url in the app's web page, other values outside it.
         */
        public int openType;
        public boolean trusted;
        public boolean analytic;
        public String[] clickTrackings;
        public AdCheckInstall checkInstall;

        /**
         * After a click on an install ad: which package to look for, after how long, and how often.
         */
        @Keep
        @Getter
        @ToString
        public static class AdCheckInstall {
            public String packageName;
            public long timeout;
            public int freq;
        }
    }
}
