/*
 * Holds one LiveAd per ad slot; a slot that the parsed data leaves out stays null.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import lombok.Data;

@Keep
@Data
public class LiveAdInfo {
    public LiveAd topLeftCorner;
    public LiveAd bottom;
    public LiveAd comment;
    public LiveAd video;
    public LiveAd videoPop;

    public boolean canEqual(Object o) {
        return o instanceof LiveAdInfo;
    }

    @Keep
    @Data
    public static class LiveAd {
        public int id;
        public int showPos;
        public String link;
        public String banner;
        public String text;
        public RichImage bannerImage;

        /**
         * Transient, so Gson's defaults skip it and Lombok leaves it out of equals and hashCode.
         */
        public transient boolean imped;

        public boolean canEqual(Object o) {
            return o instanceof LiveAd;
        }
    }
}
