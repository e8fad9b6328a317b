/*
 * Lists share destinations, each with a numeric paramValue and a destName equal to its Gson
 * serialized name. This keeps JSON and fromDest on the same strings. The numbers skip 5. fromDest
 * scans values() linearly with null-safe TextUtils.equals. It returns null for a null or unknown
 * name, so callers must handle null.
 */
package app.share;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public enum SharePlatform {

    @SerializedName(value = "facebook")
    FACEBOOK(1, "facebook"),
    @SerializedName(value = "other")
    OTHER(2, "other"),
    @SerializedName(value = "zalo")
    ZALO(3, "zalo"),
    @SerializedName(value = "messenger")
    MESSENGER(4, "messenger"),
    @SerializedName(value = "youtube")
    YOUTUBE(6, "youtube"),
    @SerializedName(value = "instagram")
    INSTAGRAM(7, "instagram"),
    @SerializedName(value = "whatsapp")
    WHATSAPP(8, "whatsapp"),
    @SerializedName(value = "viber")
    VIBER(9, "viber"),
    @SerializedName(value = "kakaotalk")
    KAKAOTALK(10, "kakaotalk"),
    @SerializedName(value = "messenger_system")
    MESSENGER_SYSTEM(11, "messenger_system");

    public final int paramValue;
    public final String destName;

    SharePlatform(int paramValue, String destName) {
        this.paramValue = paramValue;
        this.destName = destName;
    }

    public static SharePlatform fromDest(String dest) {
        for (SharePlatform value : values()) {
            if (TextUtils.equals(value.destName, dest)) {
                return value;
            }
        }
        return null;
    }

}
