/*
 * Wraps one page of posts so code written against IListWrapper can read and replace the Feed array
 * and the page number.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 吧帖子列表
 */
@Keep
public class BaPostWrapper implements IListWrapper<Feed> {
    /**
     * Read from the "data" key; getPosts and getList return this same array, and setPosts and
     * setList both replace it.
     */
    @SerializedName("data")
    public Feed[] posts;
    public int page;

    public Feed[] getPosts() {
        return posts;
    }

    @Override
    public Feed[] getList() {
        return posts;
    }

    @Override
    public void setList(Feed[] list) {
        this.posts = list;
    }

    @Override
    public int getPage() {
        return page;
    }

    public void setPosts(Feed[] posts) {
        this.posts = posts;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
