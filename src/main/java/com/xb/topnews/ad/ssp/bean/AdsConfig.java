/*
 * Holder classes for ad configuration: the splash interval, SSP options (related interstitial
 * toggle and its limits, placement frequency control, splash on push open) and per-network list
 * placement settings. Every nested class is static with public fields plus accessors. @Keep
 * preserves their names through code shrinking.
 */
package com.xb.topnews.ad.ssp.bean;

import androidx.annotation.Keep;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import lombok.Getter;
import lombok.ToString;

@Keep
public class AdsConfig {
    @Keep
    public static class SplashCfg {

        /**
         * Exposed through a getter only; nothing in this class writes it.
         */
        public int interval;

        public int getInterval() {
            return interval;
        }
    }
    @Keep
    public static class SspAdvertCfg {

        public boolean relatedInterstitial;
        /**
         * Kept separate from relatedInterstitial, so the limits can be set while the toggle is
         * off.
         */
        public RelatedInterstitialLimit relatedInterstitialLimit;
        public FrequencyControl placementFrequencyControl;
        public boolean pushOpenSplash;

        public boolean isRelatedInterstitial() {
            return relatedInterstitial;
        }

        public FrequencyControl getPlacementFrequencyControl() {
            return placementFrequencyControl;
        }

        public void setPlacementFrequencyControl(FrequencyControl placementFrequencyControl) {
            this.placementFrequencyControl = placementFrequencyControl;
        }

        public boolean isPushOpenSplash() {
            return pushOpenSplash;
        }

        public void setPushOpenSplash(boolean pushOpenSplash) {
            this.pushOpenSplash = pushOpenSplash;
        }

        public void setRelatedInterstitial(boolean relatedInterstitial) {
            this.relatedInterstitial = relatedInterstitial;
        }

        public RelatedInterstitialLimit getRelatedInterstitialLimit() {
            return relatedInterstitialLimit;
        }

        public void setRelatedInterstitialLimit(RelatedInterstitialLimit relatedInterstitialLimit) {
            this.relatedInterstitialLimit = relatedInterstitialLimit;
        }
    }
    @Keep
    public static class RelatedInterstitialLimit {
        public int interval; //时间间隔
        public int todayFront;//每天次数

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public int getTodayFront() {
            return todayFront;
        }

        public void setTodayFront(int todayFront) {
            this.todayFront = todayFront;
        }
    }
    @Keep
    @ToString
    public static class AdConfig {
        /**
         * A single id and an array of ids are both held, and nothing here keeps them consistent.
         */
        public String listPlacementId;
        public String[] listPlacementIds;
        /**
         * Read-only through getters; units are not fixed by this class.
         */
        public int cacheValidTime;
        public int cacheSize;

        public String getListPlacementId() {
            return listPlacementId;
        }

        public String[] getListPlacementIds() {
            return listPlacementIds;
        }

        public int getCacheValidTime() {
            return cacheValidTime;
        }

        public int getCacheSize() {
            return cacheSize;
        }
    }
    @Keep
    @ToString
    public static class FacebookAdConfig extends AdConfig {

    }
    @Keep
    @Getter
    @ToString
    public static class GoogleAdConfig extends AdConfig {
        public String appId;
        public AllianceAdvert.AdLoaderAdType adType;
    }
}
