/*
 * Rich-content block for tag "text": a block format under "f" and an array of text runs under "d".
 * Each run holds its string, its inline styles and a free-form extras object. Gson fills the
 * annotated fields, while a run's original and translated strings are kept only in memory.
 */
package com.community.app.net.bean.rich;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@Keep
public class RichTextContent extends RichContent {
    /**
     * Null when "f" is missing or holds a string outside RichTextFormat.
     */
    @SerializedName("f")
    public RichTextFormat format;
    @SerializedName("d")
    public RichText[] data;

    public RichText[] getData() {
        return data;
    }

    public RichTextFormat getFormat() {
        return format;
    }

    /**
     * True only for UL and OL; a null format gives false.
     */
    public boolean isList() {
        return RichTextFormat.UL == format || RichTextFormat.OL == format;
    }

    public void setData(RichText[] data) {
        this.data = data;
    }

    public void setFormat(RichTextFormat format) {
        this.format = format;
    }

    /**
     * deepToString prints each run through its own toString, and prints null for a missing array.
     */
    @Override
    public String toString() {
        return "RichTextContent(format=" +
                getFormat() +
                ", data=" +
                Arrays.deepToString(getData()) +
                ')';
    }

    /**
     * One run of text that shares a set of inline styles.
     */
    @Keep
    public static class RichText {
        @SerializedName("c")
        public String content;
        @SerializedName("s")
        public RichTextStyle[] styles;
        @SerializedName("e")
        public JsonObject extras;
        /**
         * transient makes Gson skip these two fields on read and write. They hold only what code
         * sets through the setters and are left out when the run is serialized.
         */
        public transient String originContent;
        public transient String translateContent;

        public String getContent() {
            return content;
        }

        public JsonObject getExtras() {
            return extras;
        }

        /**
         * Retrieve hyperlink from extras
         *
         * @return url string
         */
        public String getHyperLink() {
            // The catch turns each failing case into null. A missing "hyperlink" key makes get
            // return null and the call throw, and a value that is not a JSON primitive, such as an
            // object, also throws from getAsString.
            if (extras == null) return null;
            try {
                return extras.get("hyperlink").getAsString();
            } catch (Exception e) {
                return null;
            }
        }

        public String getOriginContent() {
            return originContent;
        }

        public RichTextStyle[] getStyles() {
            return styles;
        }

        public String getTranslateContent() {
            return translateContent;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExtras(JsonObject extras) {
            this.extras = extras;
        }

        public void setOriginContent(String originContent) {
            this.originContent = originContent;
        }

        public void setStyles(RichTextStyle[] styles) {
            this.styles = styles;
        }

        public void setTranslateContent(String translateContent) {
            this.translateContent = translateContent;
        }

        @Override
        public String toString() {
            return "RichTextContent.RichText(styles=" +
                    Arrays.deepToString(getStyles()) +
                    ", content=" +
                    getContent() +
                    ", originContent=" +
                    getOriginContent() +
                    ", translateContent=" +
                    getTranslateContent() +
                    ", extras=" +
                    getExtras() +
                    ')';
        }
    }

    /**
     * Inline style names as spelled in JSON, for example "del" for STRIKETHROUGH; an unknown
     * string is read as a null entry in the styles array.
     */
    public enum RichTextStyle {
        @SerializedName("strong")
        STRONG,
        @SerializedName("i")
        ITALIC,
        @SerializedName("u")
        UNDERLINE,
        @SerializedName("del")
        STRIKETHROUGH,
        @SerializedName("a")
        HYPERLINK
    }

    /**
     * Block formats as spelled in JSON; isList treats only "ul" and "ol" as lists.
     */
    public enum RichTextFormat {
        @SerializedName("p")
        P,
        @SerializedName("ul")
        UL,
        @SerializedName("ol")
        OL,
        @SerializedName("blockquote")
        BLOCKQUOTE,
        @SerializedName("alt")
        ALT,
        @SerializedName("h2")
        H2
    }
}
