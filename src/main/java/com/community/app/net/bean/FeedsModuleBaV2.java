/*
 * Holds the second form of the related-topics feed module, where each Item carries topic info, an
 * external link and an array of lightweight top posts. BaModulePost implements IPost, so these
 * posts can be handled through the same interface as other posts, and it takes its post ID from
 * the nested postMeta. isStructAvalid accepts the module only when items holds at least one
 * element, and the toString methods print nested arrays through Arrays.deepToString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * 相关的话题（v2）
 */
@Keep
public class FeedsModuleBaV2 extends FeedsModule {

    @Keep
    public static class Item {

        /**
         * 话题信息
         */
        public Ba baInfo;

        /**
         * 跳转地址
         * <p>
         * 外部跳转地址
         */
        public String link;

        /**
         * 帖子信息
         */
        public BaModulePost[] topPosts;

        public Ba getBaInfo() {
            return baInfo;
        }

        public String getLink() {
            return link;
        }

        public BaModulePost[] getTopPosts() {
            return topPosts;
        }

        public void setBaInfo(Ba baInfo) {
            this.baInfo = baInfo;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTopPosts(BaModulePost[] topPosts) {
            this.topPosts = topPosts;
        }

        @Override
        public String toString() {
            // BaModulePost declares no toString, so each deep-printed topPosts element shows the
            // default Object string rather than its fields.
            return new StringBuilder("FeedsModuleBaV2.Item(link=")
                    .append(getLink())
                    .append(", baInfo=").append(getBaInfo())
                    .append(", topPosts=").append(Arrays.deepToString(getTopPosts()))
                    .append(")")
                    .toString();
        }
    }

    /**
     * 帖子信息（轻量版）
     */
    @Keep
    public static class BaModulePost implements IPost {

        /**
         * 图片
         */
        public String imgUrl;

        /**
         * 帖子交互信息
         */
        public Interaction interaction;

        /**
         * 帖子元数据，包含帖子ID等信息
         */
        public PostMeta postMeta;

        /**
         * 发帖人信息
         */
        public BaMember poster;

        /**
         * 帖子标题
         */
        public String title;

        public String getImgUrl() {
            return imgUrl;
        }

        public Interaction getInteraction() {
            return interaction;
        }

        @Override
        public long getPostId() {
            // Falls back to 0 when postMeta is missing, so callers get a number without a null
            // check; a postMeta carrying ID 42 gives 42.
            return postMeta != null ? postMeta.getPostId() : 0;
        }

        @Override
        public PostMeta getPostMeta() {
            // This is the same postMeta that getPostId reads, and it may be null.
            return postMeta;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public User getPoster() {
            return null;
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
        // The module is valid only with a non-null, non-empty items array, so an empty response
        // list is rejected just like a missing one.
        return items != null && items.length > 0;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return new StringBuilder("FeedsModuleBaV2(items=")
                .append(Arrays.deepToString(getItems()))
                .append(")")
                .toString();
    }
}
