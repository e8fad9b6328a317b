/*
 * Describes a recommended Ba card: the Ba itself, interaction figures, display settings and
 * preview posts. ShowData picks one of three layouts by showType and carries titled media items
 * and tags. BaInteraction and ShowData.Item are nested value holders. Every toString uses
 * Arrays.deepToString for arrays, so a missing array prints as "null" and the elements of a
 * present one print one by one.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 推荐吧卡片
 */
@Keep
public class RecBaCard {

    /**
     * 推荐的吧案
     */
    public Ba baInfo;

    /**
     * 吧互动
     */
    public BaInteraction baInteraction;

    /**
     * 显示数据
     * {@link ShowData}
     */
    @SerializedName("module_show_data")
    public ShowData showData;

    /**
     * 吧卡片预览内容
     */
    public FeedsPost[] previewPostList;

    /**
     * The card has getters only. The fields are public, so writers set them directly.
     */
    public Ba getBaInfo() {
        return baInfo;
    }

    public BaInteraction getBaInteraction() {
        return baInteraction;
    }

    public ShowData getShowData() {
        return showData;
    }

    public FeedsPost[] getPreviewPostList() {
        return previewPostList;
    }

    @Override
    public String toString() {
        return "RecBaCard(" +
                "baInfo=" + getBaInfo() +
                ", baInteraction=" + getBaInteraction() +
                ", showData=" + getShowData() +
                ", previewPostList=" + Arrays.deepToString(getPreviewPostList()) +
                ')';
    }

    /**
     * Holds the interaction summary: a user count and an array of avatar strings. The array stays
     * null when it is not supplied.
     */
    @Keep
    public static class BaInteraction {

        /**
         * 互动人数
         */
        public int userAmount;

        /**
         * 互动用户头像
         */
        public String[] previewUserAvatars;

        public int getUserAmount() {
            return userAmount;
        }

        public String[] getPreviewUserAvatars() {
            return previewUserAvatars;
        }

        @Override
        public String toString() {
            return "RecBaCard.BaInteraction(" +
                    "userAmount=" + getUserAmount() +
                    ", previewUserAvatars=" + Arrays.deepToString(getPreviewUserAvatars()) +
                    ')';
        }

    }

    /**
     * The three constants name the showType values 0, 1 and 2. An unset showType keeps the int
     * default 0, which means SHOW_SIMPLE.
     */
    @Keep
    public static class ShowData {
        /**
         * 简单
         */
        public static final int SHOW_SIMPLE = 0;

        /**
         * 普通
         */
        public static final int SHOW_NORMAL = 1;

        /**
         * 详细
         */
        public static final int SHOW_DETAIL = 2;

        /**
         * 吧卡片显示类型：
         * 0: 简单
         * 1: 普通
         * 2: 详细
         */
        public int showType;

        /**
         * itemList and tags have getters but no setters, so they are filled by direct field
         * access.
         */
        public Item[] itemList;

        public Tag[] tags;

        public int getShowType() {
            return showType;
        }

        public Item[] getItemList() {
            return itemList;
        }

        @Override
        public String toString() {
            return "RecBaCard.ShowData(" +
                    "showType=" + getShowType() +
                    ", itemList=" + Arrays.deepToString(getItemList()) +
                    ", tags=" + Arrays.deepToString(getTags()) +
                    ')';
        }

        /**
         * One entry of itemList: a title paired with a single PostMedia. Its toString relies on
         * PostMedia's own toString for the media part.
         */
        @Keep
        public static class Item {

            public String title;

            public PostMedia media;

            public String getTitle() {
                return title;
            }

            public PostMedia getMedia() {
                return media;
            }

            @Override
            public String toString() {
                return "RecBaCard.ShowData.Item(" +
                        "title=" + getTitle() +
                        ", media=" + getMedia() +
                        ')';
            }

        }

        /**
         * This getter belongs to ShowData even though it is declared after Item, and
         * ShowData.toString calls it.
         */
        public Tag[] getTags() {
            return tags;
        }

    }

}
