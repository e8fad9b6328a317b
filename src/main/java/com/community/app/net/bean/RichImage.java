package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * An image of rich content in up to three renditions. Readers prefer medium, then small, then
 * origin; a local image being written holds only origin.
 */
@Keep
public class RichImage {

    /**
     * 原图
     */
    public ImageMeta origin;

    /**
     * 中图
     */
    public ImageMeta medium;

    /**
     * 小图
     */
    public ImageMeta small;

    public ImageMeta getOrigin() {
        return origin;
    }

    public void setOrigin(ImageMeta origin) {
        this.origin = origin;
    }

    public ImageMeta getMedium() {
        return medium;
    }

    public void setMedium(ImageMeta medium) {
        this.medium = medium;
    }

    public ImageMeta getSmall() {
        return small;
    }

    public void setSmall(ImageMeta small) {
        this.small = small;
    }

    @Override
    public String toString() {
        return "RichImage(origin=" + getOrigin() + ", medium=" + getMedium() + ", small=" + getSmall() + ")";
    }

    /**
     * One rendition: its link and size in pixels (0 when unknown).
     */
    @Keep
    public static class ImageMeta {
        public String url;
        public int w;
        public int h;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        @Override
        public String toString() {
            return "RichImage.ImageMeta(url=" + getUrl() + ", w=" + getW() + ", h=" + getH() + ")";
        }
    }
}
