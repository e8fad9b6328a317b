/*
 * Carries a post summary: the title and body, their translated versions, the attached media array
 * and an integer showType. showTranslate is a local flag for whether the translation is shown,
 * while the other fields mirror the received data. Every field is public and has a matching getter
 * and setter.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * 帖子摘要
 */
@Keep
public class PostSummary {

    /**
     * 标题
     */
    public String title;

    /**
     * 正文
     */
    public String text;

    /**
     * 翻译标题
     */
    public String translateTitle;

    /**
     * 翻译正文
     */
    public String translateText;

    /**
     * 是否显示翻译 - 本地变量
     */
    public transient boolean showTranslate;

    /**
     * 视频、图片列表
     */
    public PostMedia[] mediaList;

    /**
     * 显示类型
     */
    public int showType;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public PostMedia[] getMediaList() {
        return mediaList;
    }

    public void setMediaList(PostMedia[] mediaList) {
        this.mediaList = mediaList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTranslateTitle() {
        return translateTitle;
    }

    public void setTranslateTitle(String translateTitle) {
        this.translateTitle = translateTitle;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    /**
     * showTranslate is transient, so Java serialization and Gson's default field handling skip it.
     * A newly built instance therefore always starts with false, whatever the data held.
     */
    public boolean isShowTranslate() {
        return showTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints mediaList element by element and prints "null" for a missing
        // array. Concatenating the array directly would print only its type and hash.
        return "PostSummary(" +
                "title=" + getTitle() +
                ", text=" + getText() +
                ", translateTitle=" + getTranslateTitle() +
                ", translateText=" + getTranslateText() +
                ", showTranslate=" + isShowTranslate() +
                ", mediaList=" + Arrays.deepToString(getMediaList()) +
                ", showType=" + getShowType() +
                ')';
    }
}
