/*
 * Holds a comment section as two separate ReplyPost arrays: hotReplies for highly liked comments
 * and data for ordinary ones. toString prints both through Arrays.deepToString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * @Description 评论区
 */
@Keep
public class ReplyPostWrapper {

    /**
     * 热门（高赞点）
     */
    public ReplyPost[] hotReplies;

    /**
     * 普通评论
     */
    public ReplyPost[] data;

    public ReplyPost[] getHotReplies() {
        return hotReplies;
    }

    public ReplyPost[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ReplyPostWrapper(" +
                "hotReplies=" + Arrays.deepToString(getHotReplies()) +
                ", data=" + Arrays.deepToString(getData()) +
                ')';
    }

}
