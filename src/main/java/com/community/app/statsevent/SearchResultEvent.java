/*
 * Records one search result item as module "search", event "search_result". Two overloaded
 * constructors choose the item kind from the argument type. A FeedsPost stores its post id with
 * itemType 0, and a Ba stores its ba id with itemType 1. The uuid is never set by a constructor
 * and stays null until setUuid is called.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsPost;

@Keep
public class SearchResultEvent extends AppStatsEvent {
    public String query;
    public int position;
    public int page;
    public int size;
    public int total;
    public int readSrc;
    public long itemId;
    public int itemType;

    /**
     * Left null unless setUuid is called.
     */
    public String uuid;

    public SearchResultEvent(String query, int position, int page, int size, int total, int readSrc, FeedsPost itemPost) {
        this.query = query;
        this.position = position;
        this.page = page;
        this.size = size;
        this.total = total;
        this.readSrc = readSrc;
        // itemPost must be non-null because its post id is read without a check.
        this.itemId = itemPost.getPostId();
        // itemType 0 marks itemId as a post id.
        this.itemType = 0;
    }

    public SearchResultEvent(String query, int position, int page, int size, int total, int readSrc, Ba itemBa) {
        this.query = query;
        this.position = position;
        this.page = page;
        this.size = size;
        this.total = total;
        this.readSrc = readSrc;
        // itemBa must be non-null because its ba id is read without a check.
        this.itemId = itemBa.getBaId();
        // itemType 1 marks itemId as a ba id.
        this.itemType = 1;
    }

    @Override
    public String getModule() {
        return "search";
    }

    @Override
    public String getEventName() {
        return "search_result";
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public void setReadSrc(int readSrc) {
        this.readSrc = readSrc;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
