/*
 * Plain holder of two unvalidated strings, either possibly null, with type checks derived from the
 * MIME type.
 */
package com.community.app.views.postcreate;

import android.text.TextUtils;

/**
 * One picked media file of the post and reply editors: its uri and MIME type.
 */
public class Photo {

    private String uri;
    private String mimeType;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isVideo() {
        // Any video subtype counts, for example video/mp4; a null type is neither video nor gif,
        // and both checks are case-sensitive.
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return TextUtils.equals(mimeType, "image/gif");
    }

    @Override
    public String toString() {
        return "Photo{uri='" + uri + "', mimeType='" + mimeType + "'}";
    }
}
