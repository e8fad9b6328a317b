package com.community.app.net.bean;

/**
 * 列表接口
 *
 * @param <T> Item
 */
public interface IListWrapper<T> {

    /**
     * Returns the stored array as is, which can be null.
     */
    T[] getList();

    int getPage();

    void setList(T[] t);

}
