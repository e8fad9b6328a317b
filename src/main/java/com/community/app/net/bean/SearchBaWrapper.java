/*
 * Gson model for one page of ba search results. The @SerializedName annotation maps the JSON key
 * "ba_list" onto the bas field, and @Keep protects that field from renaming or removal during
 * shrinking. The IListWrapper methods expose the same bas array as getBas and setBas.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchBaWrapper implements IListWrapper<Ba> {

    public int total;

    public int page;
    public int size;
    /**
     * Gson looks for "ba_list" here, not "bas". Renaming the Java field is harmless, but changing
     * this string breaks parsing.
     */
    @SerializedName("ba_list")
    public Ba[] bas;

    public String uuid;

    public Ba[] getBas() {
        return bas;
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

    public void setBas(Ba[] bas) {
        this.bas = bas;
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
    public Ba[] getList() {
        return bas;
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void setList(Ba[] list) {
        this.bas = list;
    }
}
