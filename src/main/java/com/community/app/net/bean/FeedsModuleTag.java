/*
 * Holds a tag feed module made of a style integer and an items array, where each Item pairs an
 * image address with a Tag. Validity depends only on items being non-null and non-empty, and style
 * plays no part in it. toString prints the items followed by the style value.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * Feeds模块标签
 */
@Keep
public class FeedsModuleTag extends FeedsModule {

    @Keep
    public static class Item {

        /**
         * 图片
         */
        public String imgUrl;

        /**
         * 话题标签
         */
        public Tag tag;

        public String getImgUrl() {
            return imgUrl;
        }

        public Tag getTag() {
            return tag;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setTag(Tag tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return new StringBuilder("FeedsModuleTag.Item(imgUrl=")
                    .append(getImgUrl())
                    .append(", tag=").append(getTag())
                    .append(")")
                    .toString();
        }
    }

    /**
     * 样式
     */
    public int style;

    /**
     * 数据列表
     */
    public Item[] items;

    public Item[] getItems() {
        return items;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public boolean isStructAvalid() {
        // A module with style set but items empty still returns false.
        return items != null && items.length > 0;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        // Items print first through Arrays.deepToString, then the style number.
        return new StringBuilder("FeedsModuleTag(items=")
                .append(Arrays.deepToString(getItems()))
                .append(", style=").append(getStyle())
                .append(")")
                .toString();
    }
}
