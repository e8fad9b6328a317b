/*
 * Models rich text with shortened JSON keys: d holds the segments, and each segment keeps its text
 * under c.
 */
package com.xb.lottery.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Keep
@Getter
@Setter
@ToString
public class RichTextContent {
    @SerializedName("d")
    public RichText[] data;
    /**
     * The default constructor sets these to p and text.
     */
    public String f = "p";
    public String t = "text";

    @Getter
    @Setter
    @ToString
    @Keep
    public static class RichText {
        @SerializedName("c")
        public String content;
    }
}
