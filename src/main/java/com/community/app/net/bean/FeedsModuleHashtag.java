/*
 * Holds the recommended-activity feed module as an items array, where each Item pairs an image
 * address with a Hashtag. The module counts as valid only when items is non-null and non-empty.
 * toString prints each item through Arrays.deepToString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * 推荐的活动
 */
@Keep
public class FeedsModuleHashtag extends FeedsModule {

    @Keep
    public static class Item {

        /**
         * 图片
         */
        public String imgUrl;

        /**
         * 话题标签
         */
        public Hashtag hashtag;

        public Hashtag getHashtag() {
            return hashtag;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setHashtag(Hashtag hashtag) {
            this.hashtag = hashtag;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public String toString() {
            // Prints imgUrl first, then the hashtag through its own toString.
            return new StringBuilder("FeedsModuleHashtag.Item(imgUrl=")
                    .append(getImgUrl())
                    .append(", hashtag=").append(getHashtag())
                    .append(")")
                    .toString();
        }
    }

    /**
     * 数据列表
     */
    public Item[] items;

    public Item[] getItems() {
        return items;
    }

    @Override
    public boolean isStructAvalid() {
        // An empty array fails just like null, so a module whose items is [] is treated as
        // invalid.
        return items != null && items.length > 0;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return new StringBuilder("FeedsModuleHashtag(items=")
                .append(Arrays.deepToString(getItems()))
                .append(")")
                .toString();
    }
}
