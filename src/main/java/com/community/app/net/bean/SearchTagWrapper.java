/*
 * Gson model for one page of tag search results. It carries paging counts, a uuid string and the
 * Tag array, all filled by reflection under their own names, which @Keep preserves. getList and
 * setList act on the same data array as getData and setData.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class SearchTagWrapper implements IListWrapper<Tag> {

    public int total;
    public int page;
    public int size;
    /**
     * Single store behind getData and getList. Gson fills it from the "data" key.
     */
    public Tag[] data;

    public String uuid;

    public Tag[] getData() {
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

    public void setData(Tag[] data) {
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
    public Tag[] getList() {
        return data;
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void setList(Tag[] list) {
        this.data = list;
    }
}
