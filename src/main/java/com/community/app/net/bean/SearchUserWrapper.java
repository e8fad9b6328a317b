/*
 * Gson model for one page of user search results, holding SearchUser entries plus paging counts
 * and a uuid. @Keep preserves the field names that Gson matches to JSON keys. getList and setList
 * return and replace the same data array as getData and setData, so both routes always agree.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class SearchUserWrapper implements IListWrapper<SearchUser> {

    public int total;
    public int page;
    public int size;
    /**
     * Each entry is a SearchUser, whose own transient uuid is never filled from this wrapper's
     * JSON.
     */
    public SearchUser[] data;

    public String uuid;

    public SearchUser[] getData() {
        return data;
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

    public void setData(SearchUser[] data) {
        this.data = data;
    }

    public void setPage(int page) {
        this.page = page;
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
    public SearchUser[] getList() {
        return data;
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void setList(SearchUser[] list) {
        this.data = list;
    }
}
