package com.xb.topnews.ad.ssp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;
import com.xb.topnews.ad.ssp.AdvertDataJsonAdapter;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;

import lombok.Getter;
import lombok.ToString;

/**
 * One advert of the ad server's answer. AdvertDataJsonAdapter picks the subclass from "type"
 * (SspAdvert for "ssp", AllianceAdvert for "sdk") and reads the fields snake_case; the ad object
 * comes from "admnative" and is set by the adapter. It travels in a Parcel as that same JSON.
 */
@Keep
@JsonAdapter(AdvertDataJsonAdapter.class)
@Getter
@ToString
public abstract class AdvertData implements Parcelable {
    public String type;
    public String sid;
    public String impid;
    public String styleId;
    public String orderId;
    public String crid;
    public AdImpTracker[] imptrackers;
    public String[] clickTrackers;
    public AdConfig config;
    public transient AdObject adObject;

    public void setAdObject(AdObject adObject) {
        this.adObject = adObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new AdvertDataJsonAdapter().serialize(this, AdvertData.class, null).toString());
    }

    public static final Parcelable.Creator<AdvertData> CREATOR = new Parcelable.Creator<AdvertData>() {
        @Override
        public AdvertData createFromParcel(Parcel source) {
            String json = source.readString();
            return json == null ? null
                    : new AdvertDataJsonAdapter().deserialize(JsonParser.parseString(json), AdvertData.class, null);
        }

        @Override
        public AdvertData[] newArray(int size) {
            return new AdvertData[size];
        }
    };

    /**
     * An advert is usable when its ad object is present and complete.
     */
    public boolean isStructAvalid() {
        return adObject != null && adObject.isStructAvalid();
    }

    /**
     * Impression tracking urls, sent once the ad was seen: "normal" trackers after the ad stayed
     * visible impMinRate percent for impMinTime ms.
     */
    @Keep
    @Getter
    @ToString
    public static class AdImpTracker {
        public String type;
        public float impMinRate;
        public int impMinTime;
        public String[] urls;
    }

    @Keep
    @Getter
    @ToString
    public static class AdConfig {
        /**
         * Seconds a splash ad stays on screen.
         */
        public int showTime;
    }
}
