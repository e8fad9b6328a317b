/*
 * Wraps a topic search result as an IListWrapper of Ba. @SerializedName maps the JSON key data
 * onto the bas array, and getList and setList read and write that same field.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 查找话题对应的返回结构
 */
@Keep
public class FindBaWrapper implements IListWrapper<Ba> {

    /**
     * 话题列表
     */
    @SerializedName("data") public Ba[] bas;

    /** 页码 */
    public int page;

    public Ba[] getBas() {
        return bas;
    }

    public void setBas(Ba[] bas) {
        this.bas = bas;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public Ba[] getList() {
        return bas;
    }

    @Override
    public void setList(Ba[] list) {
        this.bas = list;
    }

}
