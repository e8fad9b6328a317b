/*
 * Data for picking topics: the often-used and hot Hashtag lists plus maxSelectedAmount, the cap on
 * how many may be chosen. The class only stores these values; it neither enforces the cap nor
 * checks that either list is non-null.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Description: 话题列表
 * @Package: com.community.app.net.bean
 */

@Keep
public class HashtagPage {
    /** 最大选择话题数量 */
    public int maxSelectedAmount;
    /** 经常使用的话题 */
    public List<Hashtag> oftenUsed;

    /** 热门话题 */
    public List<Hashtag> hot;

    public List<Hashtag> getHot() {
        return hot;
    }

    /**
     * Stays 0 when never set, since an int field defaults to 0.
     */
    public int getMaxSelectedAmount() {
        return maxSelectedAmount;
    }

    public List<Hashtag> getOftenUsed() {
        return oftenUsed;
    }

    public void setHot(List<Hashtag> hot) {
        this.hot = hot;
    }

    public void setMaxSelectedAmount(int maxSelectedAmount) {
        this.maxSelectedAmount = maxSelectedAmount;
    }

    public void setOftenUsed(List<Hashtag> oftenUsed) {
        this.oftenUsed = oftenUsed;
    }

    /**
     * Lists print through List.toString, so each element appears in Hashtag's own format.
     */
    @Override
    public String toString() {
        return "HashtagPage(" +
                "maxSelectedAmount=" + getMaxSelectedAmount() +
                ", oftenUsed=" + getOftenUsed() +
                ", hot=" + getHot() +
                ")";
    }
}
