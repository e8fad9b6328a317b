/*
 * Wraps an array of NoticeMessage so it can be handled through the generic IListWrapper list
 * interface. getList/setList and getData/setData read and write the same data field, so either
 * pair sees the other's changes.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class NoticeMessageListWrapper implements IListWrapper<NoticeMessage> {

    public NoticeMessage[] data;

    public NoticeMessage[] getData() {
        return this.data;
    }

    public void setData(NoticeMessage[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NoticeMessageListWrapper(data=" + Arrays.deepToString(this.getData()) + ")";
    }

    @Override
    public NoticeMessage[] getList() {
        return data;
    }

    @Override
    public void setList(NoticeMessage[] list) {
        this.data = list;
    }

    @Override
    public int getPage() {
        // Returns the constant 0, because this wrapper carries no paging value of its own.
        return 0;
    }
}
