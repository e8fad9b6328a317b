/*
 * Describes one media item of a post, such as an image, GIF, MP4-backed GIF or video, with its
 * URLs, size, duration and request headers. The @SerializedName values map lowercase JSON type
 * strings onto the enum. The class is Parcelable: writeToParcel and the Parcel constructor must
 * read and write the fields in exactly the same order, and CREATOR calls that constructor. A few
 * helpers derive values from the stored fields: the aspect ratio and the type checks.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Keep
public class PostMedia implements Parcelable {

    public enum MediaType {
        /**
         * JSON type strings map to constants through these annotations; a string not listed leaves
         * type null when parsed.
         */
        @SerializedName("image")
        IMAGE,
        @SerializedName("mp4gif")
        MP4_GIF,
        @SerializedName("gif")
        GIF,
        @SerializedName("video")
        VIDEO
    }

    /**
     * Parcelled as its ordinal, so reordering these constants changes how existing parcels are
     * read back.
     */
    public MediaType type;
    public String cover;
    public String url;
    public String origin;
    public String[] standbyUrl;
    public int h;
    public int w;
    public int duration;
    public Map<String, String> headers;

    public static final Parcelable.Creator<PostMedia> CREATOR = new Creator<PostMedia>() {

        @Override
        public PostMedia createFromParcel(Parcel source) {
            return new PostMedia(source);
        }

        @Override
        public PostMedia[] newArray(int size) {
            return new PostMedia[size];
        }
    };

    public String getCover() {
        return this.cover;
    }

    /**
     * Returns the same cover URL as getCover; there is no separate thumbnail field.
     */
    public String getCoverThumb() {
        return this.cover;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getH() {
        return this.h;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getOrigin() {
        return this.origin;
    }

    public String[] getStandbyUrl() {
        return standbyUrl;
    }

    public MediaType getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public int getW() {
        return this.w;
    }

    public float getWHRatio() {
        // Ratio is width over height, computed only when both are positive; for example, 1080×720
        // gives 1.5, while a 0 or negative side gives 0 so callers never divide by zero.
        if (this.w > 0 && this.h > 0) {
            return (((float) w) / ((float) h));
        }
        return 0f;
    }

    public boolean isGif() {
        return MediaType.GIF == type;
    }

    public boolean isMp4Gif() {
        return MediaType.MP4_GIF == type;
    }

    public boolean isLongPic() {
        // Always returns false; nothing in this class is used to detect long pictures.
        return false;
    }

    public boolean isVideo() {
        return MediaType.VIDEO == type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setStandbyUrl(String[] standbyUrl) {
        this.standbyUrl = standbyUrl;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(int w) {
        this.w = w;
    }

    @Override
    public String toString() {
        return "PostMedia(type=" + this.getType() + ", cover=" + this.getCover() + ", url=" + this.getUrl() + ", origin=" + this.getOrigin() + ", standbyUrl=" + Arrays.deepToString(this.getStandbyUrl()) + ", h=" + this.getH() + ", w=" + this.getW() + ", duration=" + this.getDuration() + ", headers=" + this.getHeaders() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // -1 marks a missing media type
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(this.cover);
        dest.writeString(this.url);
        dest.writeString(this.origin);
        // writeStringArray writes a null array in a form that createStringArray reads back as
        // null, keeping the following fields aligned.
        dest.writeStringArray(this.standbyUrl);
        dest.writeInt(this.h);
        dest.writeInt(this.w);
        dest.writeInt(this.duration);
        // Headers are written as a count followed by key/value pairs; a null map is written as
        // count 0, so after a round trip both a null map and an empty map come back as null
        // headers.
        if (null != this.headers) {
            dest.writeInt(this.headers.size());
            for (Map.Entry<String, String> ent : this.headers.entrySet()) {
                dest.writeString(ent.getKey());
                dest.writeString(ent.getValue());
            }
        } else {
            dest.writeInt(0);
        }
    }

    public PostMedia() {
    }

    public PostMedia(Parcel source) {
        // The reads below must mirror writeToParcel field for field; any change to one side needs
        // the same change to the other.
        int ord = source.readInt();
        this.type = ord == -1 ? null : MediaType.values()[ord];
        this.cover = source.readString();
        this.url = source.readString();
        this.origin = source.readString();
        this.standbyUrl = source.createStringArray();
        this.h = source.readInt();
        this.w = source.readInt();
        this.duration = source.readInt();
        ord = source.readInt();
        // Any count of 0 or less skips map creation, so headers stays null.
        if (ord > 0) {
            this.headers = new HashMap<>(ord);
            for (int i = 0; i < ord; i++) {
                // Both strings are read even when one is null, which keeps the parcel position
                // correct; pairs with a null key or a null value are dropped, so the map can end
                // up smaller than the count.
                String k = source.readString();
                String v = source.readString();
                if (null != k && null != v) {
                    this.headers.put(k, v);
                }
            }
        }
    }
}
