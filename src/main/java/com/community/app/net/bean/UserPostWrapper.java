/*
 * Gson model for a page of a user's posts. @SerializedName maps the JSON key "data" onto posts.
 * getList, getPosts, setList and setPosts all share that one array, and getPage returns the stored
 * page.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserPostWrapper implements IListWrapper<FeedsPost> {

    public int page;

    /**
     * The JSON key is "data" even though the field is named posts.
     */
    @SerializedName("data")
    public FeedsPost[] posts;

    @Override
    public int getPage() {
        return page;
    }

    public FeedsPost[] getPosts() {
        return posts;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosts(FeedsPost[] posts) {
        this.posts = posts;
    }

    @Override
    public FeedsPost[] getList() {
        return posts;
    }

    @Override
    public void setList(FeedsPost[] list) {
        this.posts = list;
    }
}
