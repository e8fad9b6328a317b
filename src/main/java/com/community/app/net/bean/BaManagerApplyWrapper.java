/*
 * Holds one page of manager applies, with the array read from the JSON key apply_list and start
 * kept beside it.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaManagerApplyWrapper {
    /**
     * Without this annotation Gson would look for a key named data and leave the array null.
     */
    @SerializedName("apply_list")
    public BaManagerApply[] data;
    public int start;

    public BaManagerApply[] getData() {
        return data;
    }

    public int getStart() {
        return start;
    }

    public void setData(BaManagerApply[] data) {
        this.data = data;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
