/*
 * Holds a poster's level display data, an icon address and a title string, read through plain
 * getters with no setters and printed together by toString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * 等级信息
 */
@Keep
public class FieldLevel {

    /**
     * 等级图标
     */
    public String levelIcon;

    /**
     * 标题
     */
    public String posterTitle;

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getPosterTitle() {
        return posterTitle;
    }

    @Override
    public String toString() {
        return new StringBuilder("FieldLevel(levelIcon=")
                .append(getLevelIcon())
                .append(", posterTitle=").append(getPosterTitle())
                .append(")")
                .toString();
    }
}
