/*
 * Holds one page of purchase records for list paging through IListWrapper. getList and setList
 * read and write the same data array that getData and setData expose, and getPage returns the page
 * number.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * @Description 购买记录响应实体类
 */
@Keep
public class PurchaseBillWrapper implements IListWrapper<PurchaseInfo> {

    public int page;

    public PurchaseInfo[] data;

    public PurchaseInfo[] getData() {
        return data;
    }

    public void setData(PurchaseInfo[] data) {
        this.data = data;
    }

    @Override
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * This is an alias for data, so a list set here is what getData returns.
     */
    @Override
    public PurchaseInfo[] getList() {
        return this.data;
    }

    @Override
    public void setList(PurchaseInfo[] replyPosts) {
        this.data = replyPosts;
    }

}
