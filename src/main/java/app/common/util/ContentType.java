/*
 * Enumerates content kinds, each carrying one lowercase string that serves both as its Gson
 * serialized name and as paramValue.
 */
package app.common.util;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public enum ContentType {

    @SerializedName("post")
    POST("post"),
    @SerializedName("reply_post")
    REPLY_POST("reply_post"),
    @SerializedName("ba")
    BA("ba"),
    @SerializedName("app")
    APP("app"),
    @SerializedName("link")
    LINK("link");

    public final String paramValue;

    ContentType(String value) {
        this.paramValue = value;
    }

    /**
     * Scans the constants in order; a string matching no paramValue, including null, yields null.
     * For example, "reply_post" gives REPLY_POST, but "Post" gives null because matching is
     * case-sensitive.
     */
    public static ContentType fromValue(String value) {
        for (ContentType contentType : ContentType.values()) {
            if (TextUtils.equals(contentType.paramValue, value)) {
                return contentType;
            }
        }
        return null;
    }
}
