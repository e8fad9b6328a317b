/*
 * Holds a post feed module as an items array, where each Item carries a title, image address,
 * external link, post metadata and interaction info. isStructAvalid accepts the module only when
 * items is non-null and has at least one element. Both toString methods build their text with
 * StringBuilder, and the outer one prints the items array element by element through
 * Arrays.deepToString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * Feeds模块帖子
 */
@Keep
public class FeedsModulePost extends FeedsModule {

    /**
     * Plain holder for one post card. Unlike FeedsModuleBaV2.BaModulePost it does not implement
     * IPost, so it exposes postMeta but no derived post ID, and callers must read the ID from
     * postMeta themselves.
     */
    @Keep
    public static class Item {

        /**
         * 图片
         */
        public String imgUrl;

        /**
         * 帖子元数据
         */
        public PostMeta postMeta;

        /**
         * 交互信息
         */
        public Interaction interaction;

        /**
         * 外部跳转地址
         */
        public String link;

        /**
         * 标题
         */
        public String title;

        public String getImgUrl() {
            return imgUrl;
        }

        public Interaction getInteraction() {
            return interaction;
        }

        public String getLink() {
            return link;
        }

        public PostMeta getPostMeta() {
            return postMeta;
        }

        public String getTitle() {
            return title;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setInteraction(Interaction interaction) {
            this.interaction = interaction;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPostMeta(PostMeta postMeta) {
            this.postMeta = postMeta;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // The title comes first, and the nested postMeta and interaction print through their
            // own toString.
            return new StringBuilder("FeedsModulePost.Item(title=")
                    .append(getTitle())
                    .append(", imgUrl=").append(getImgUrl())
                    .append(", link=").append(getLink())
                    .append(", postMeta=").append(getPostMeta())
                    .append(", interaction=").append(getInteraction())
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
        // With items null or of length 0 the module is invalid, while a single Item makes it
        // valid.
        return items != null && items.length > 0;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return new StringBuilder("FeedsModulePost(items=")
                .append(Arrays.deepToString(getItems()))
                .append(")")
                .toString();
    }
}
