/*
 * Describes the second form of recommended Ba card: a categoryId enum and a category name group an
 * array of BaWrapper entries. Each entry holds a Ba, whether the user has joined, a button action
 * and an integer pin flag. Both enums use SerializedName, so JSON strings such as
 * "maybe_interesting" or "join_ba" map to the constants whatever the Java names are.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * @Description 推荐吧卡片 V2
 */
@Keep
public class RecBaCardV2 {

    /***
     * 吧分类标识
     */
    public CategoryId categoryId;

    /***
     * 吧分类名称
     */
    public String category;

    /***
     * 推荐的吧列表
     */
    public BaWrapper[] baList;

    public BaWrapper[] getBaList() {
        return baList;
    }

    public String getCategory() {
        return category;
    }

    public CategoryId getCategoryId() {
        return categoryId;
    }

    public void setBaList(BaWrapper[] baList) {
        this.baList = baList;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(CategoryId categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String toString() {
        return "RecBaCardV2(" +
                "categoryId=" + getCategoryId() +
                ", category=" + getCategory() +
                ", baList=" + Arrays.deepToString(getBaList()) +
                ')';
    }

    /**
     * Gson matches incoming strings against the SerializedName values, not the constant names. A
     * string that matches none of the values leaves categoryId null.
     */
    public enum CategoryId {
        /***
         * 可能感兴趣的吧
         */
        @SerializedName("maybe_interesting")
        MAYBE_INTERESTING,
        @SerializedName("emphasis")
        EMPHASIS,
        /***
         * 热门的吧
         */
        @SerializedName("hot")
        HOT,
        @SerializedName("other")
        OTHER,

        /**
         * 最近浏览
         */
        @SerializedName("recently")
        RECENTLY,
        /**
         * 已加入的吧
         */
        @SerializedName("joined")
        JOINED
    }

    /***
     * 推荐的吧
     */
    @Keep
    public static class BaWrapper {

        public boolean joined;

        /**
         * 吧信息
         */
        public Ba baInfo;

        /**
         * buttonAction is null when the response omits it or sends a string that matches neither
         * join_ba nor enter_ba.
         */
        public ButtonAction buttonAction;
        /***
         * 是否置顶，0-否
         */
        public int isPin;

        public boolean isJoined() {
            return joined;
        }

        public Ba getBaInfo() {
            return baInfo;
        }

        public ButtonAction getButtonAction() {
            return buttonAction;
        }

        /**
         * Returns the raw integer. isPin below gives the boolean view, and toString prints the raw
         * value.
         */
        public int getIsPin() {
            return isPin;
        }

        /**
         * Any positive isPin counts as pinned: 1 gives true, while 0 (the default, meaning "no")
         * or a negative value gives false.
         */
        public boolean isPin() {
            return getIsPin() > 0;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }

        public void setBaInfo(Ba baInfo) {
            this.baInfo = baInfo;
        }

        public void setButtonAction(ButtonAction buttonAction) {
            this.buttonAction = buttonAction;
        }

        public void setIsPin(int isPin) {
            this.isPin = isPin;
        }

        @Override
        public String toString() {
            return "RecBaCardV2.BaWrapper(" +
                    "baInfo=" + getBaInfo() +
                    ", buttonAction=" + getButtonAction() +
                    ", joined=" + isJoined() +
                    ", isPin=" + getIsPin() +
                    ')';
        }

        /**
         * The lone semicolon ends the constant list; it matters only if members are added after
         * the constants.
         */
        public enum ButtonAction {
            /***
             * 加入该吧
             */
            @SerializedName("join_ba")
            JOIN_BA,
            /***
             * 进入该吧
             */
            @SerializedName("enter_ba")
            ENTER_BA,

            ;
        }


    }
}
