/*
 * Gson model for one page of album search results. Gson fills the public fields by reflection
 * under their own names, and @Keep stops code shrinking from renaming or removing them. The
 * IListWrapper methods read and replace the same data array that getData and setData use.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class SearchAlbumWrapper implements IListWrapper<Album> {

    public int total;

    public int page;
    public int size;
    /**
     * Backing array for both getData and getList, so replacing it through setData or setList
     * changes what every list consumer sees.
     */
    public Album[] data;

    public String uuid;

    public Album[] getData() {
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

    public void setData(Album[] data) {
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
    public Album[] getList() {
        return data;
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void setList(Album[] list) {
        this.data = list;
    }
}
