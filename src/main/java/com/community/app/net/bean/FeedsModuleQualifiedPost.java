/*
 * Holds a quality-post feed module as an items array, where each Item carries a title,
 * description, image address, external link, post metadata and interaction info. Its Item has the
 * same fields as FeedsModulePost.Item plus desc. isStructAvalid accepts the module only when items
 * has at least one element, and toString prints the nested items through Arrays.deepToString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * Feeds模块优质帖子
 */
@Keep
public class FeedsModuleQualifiedPost extends FeedsModule {

    /**
     * One quality post card; every field is public and may be null, and the accessors only pass
     * values through without checks.
     */
    @Keep
    public static class Item {

        /**
         * 描述
         */
        public String desc;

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

        public String getDesc() {
            return desc;
        }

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

        public void setDesc(String desc) {
            this.desc = desc;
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
            // desc is printed right after title, so a logged item shows the description next to
            // its headline.
            return new StringBuilder("FeedsModuleQualifiedPost.Item(title=")
                    .append(getTitle())
                    .append(", desc=").append(getDesc())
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
        // Null and empty arrays are rejected alike; an items array of length 2 returns true.
        return items != null && items.length > 0;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Arrays.deepToString calls each Item.toString, so a single line shows every card's
        // fields.
        return new StringBuilder("FeedsModuleQualifiedPost(items=")
                .append(Arrays.deepToString(getItems()))
                .append(")")
                .toString();
    }
}
