/*
 * Gson model for one page of combined search results, where each entry is a SearchAll group. @Keep
 * preserves the public field names that Gson matches against the JSON keys. getList, setList,
 * getData and setData all work on the single data array.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class SearchAllWrapper implements IListWrapper<SearchAll> {

    public int total;

    public int page;

    public int size;

    /**
     * Shared by getData and getList, so a SearchAll set through either setter is what IListWrapper
     * consumers iterate.
     */
    public SearchAll[] data;

    public String uuid;

    public SearchAll[] getData() {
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

    public void setData(SearchAll[] data) {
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
    public SearchAll[] getList() {
        return data;
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void setList(SearchAll[] list) {
        this.data = list;
    }
}
