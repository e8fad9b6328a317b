/*
 * Holds a match feed module: an items array of MatchData plus a baId that is not serialized.
 * Validity requires at least one item.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * Feeds模块比赛
 */
@Keep
public class FeedsModuleMatch extends FeedsModule {

    /**
     * Because baId is transient, field serialization such as Gson's skips it, so it stays 0 after
     * parsing until setBaId assigns it.
     */
    public transient long baId;

    public MatchData[] items;

    public long getBaId() {
        return baId;
    }

    public MatchData[] getItems() {
        return items;
    }

    @Override
    public boolean isStructAvalid() {
        return items != null && items.length > 0;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setItems(MatchData[] items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return new StringBuilder("FeedsModuleMatch(baId=")
                .append(getBaId())
                .append(", items=").append(Arrays.deepToString(getItems()))
                .append(")")
                .toString();
    }
}
