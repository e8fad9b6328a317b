/*
 * Base type for one rich-content block. Its "t" tag values are declared here, along with the
 * adapter that maps them to subclasses.
 */
package com.community.app.net.bean.rich;

import androidx.annotation.Keep;

import com.community.app.net.bean.adapter.RichContentJsonAdapter;
import com.google.gson.annotations.JsonAdapter;

@Keep
@JsonAdapter(RichContentJsonAdapter.class)
public class RichContent {
    public static final String RICH_TYPE_TEXT = "text";
    public static final String RICH_TYPE_IMAGE = "image";
    public static final String RICH_TYPE_VIDEO = "video";
    public static final String RICH_TYPE_OTHER = "other";
    public static final String RICH_TYPE_GIF = "gif";

    /**
     * True for image, GIF and video blocks only; text, other and plain RichContent give false.
     */
    public boolean isMedia() {
        return this instanceof RichImageContent || this instanceof RichGifContent || this instanceof RichVideoContent;
    }

    @Override
    public String toString() {
        return "RichContent()";
    }
}
