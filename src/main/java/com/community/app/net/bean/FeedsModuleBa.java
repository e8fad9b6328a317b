/*
 * Holds the related-topics feed module as an items array, where each Item pairs topic info with a
 * link and a list of picture addresses. isStructAvalid treats the module as usable only when items
 * is non-null and has at least one element. toString prints the nested arrays through
 * Arrays.deepToString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * 相关的话题
 */
@Keep
public class FeedsModuleBa extends FeedsModule {

    @Keep
    public static class Item {

        /**
         * 话题信息
         */
        public Ba baInfo;

        /**
         * 跳转地址
         */
        public String link;

        /**
         * 图片列表
         */
        public String[] picsList;

        public Ba getBaInfo() {
            return baInfo;
        }

        public String getLink() {
            return link;
        }

        public String[] getPicsList() {
            return picsList;
        }

        public void setBaInfo(Ba baInfo) {
            this.baInfo = baInfo;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPicsList(String[] picsList) {
            this.picsList = picsList;
        }

        @Override
        public String toString() {
            // Arrays.deepToString prints picsList element by element, or null when the array is
            // absent, instead of an array identity string.
            return new StringBuilder("FeedsModuleBa.Item(link=")
                    .append(getLink())
                    .append(", baInfo=").append(getBaInfo())
                    .append(", picsList=").append(Arrays.deepToString(getPicsList()))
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
        // A null or zero-length items array makes the module invalid: items = new Item[0] returns
        // false, while a single element returns true.
        return items != null && items.length > 0;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return new StringBuilder("FeedsModuleBa(items=")
                .append(Arrays.deepToString(getItems()))
                .append(")")
                .toString();
    }
}
