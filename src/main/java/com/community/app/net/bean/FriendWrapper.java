/*
 * Wraps a page of friends as an IListWrapper of Friend. @SerializedName maps the JSON key data
 * onto the data array, which getList and setList share. It also carries page and size fields set
 * through plain setters.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 朋友分页数据
 */
@Keep
public class FriendWrapper implements IListWrapper<Friend> {

    /**
     * 数据列表
     */
    @SerializedName("data") public Friend[] data;

    /**
     * 当前页码
     */
    public int page;

    /**
     * 当前页的数据数量
     */
    public int size;

    public Friend[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }

    public void setData(Friend[] data) {
        this.data = data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }


    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public Friend[] getList() {
        return data;
    }

    @Override
    public void setList(Friend[] list) {
        this.data = list;
    }
}
