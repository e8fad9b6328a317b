/*
 * Carries the chapter array read from the "chapter_base_list" key through the IListWrapper
 * interface.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ChapterListWrapper implements IListWrapper<Chapter> {
    @SerializedName("chapter_base_list")
    public Chapter[] list;

    @Override
    public Chapter[] getList() {
        return this.list;
    }

    @Override
    public void setList(Chapter[] list) {
        this.list = list;
    }

    /**
     * Always 0, since no page number is stored.
     */
    @Override
    public int getPage() {
        return 0;
    }
}
