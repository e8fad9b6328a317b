/*
 * Gson model for one page of post search results. @Keep keeps the field names that Gson matches to
 * JSON keys. Here getPage returns the stored page field, and getList and setList read and replace
 * the same posts array used by getPosts and setPosts.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class SearchPostWrapper implements IListWrapper<FeedsPost> {

    public int total;
    public int page;
    public int size;

    public FeedsPost[] posts;
    public String uuid;

    @Override
    public int getPage() {
        return page;
    }

    public FeedsPost[] getPosts() {
        return posts;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public String getUuid() {
        return uuid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosts(FeedsPost[] posts) {
        this.posts = posts;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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
