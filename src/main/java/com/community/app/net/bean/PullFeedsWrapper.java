/*
 * Wraps a timeline pull response: an array of Feed items plus an integer clearCache flag.
 * isClearCache turns that integer into a boolean, while getClearCache returns the raw number.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * @Description 拉取时间线 - 时间线响应实体类
 */
@Keep
public class PullFeedsWrapper {

    /**
     * 是否清除缓存
     */
    public int clearCache;

    public Feed[] data;

    public Feed[] getData() {
        return data;
    }

    public void setData(Feed[] data) {
        this.data = data;
    }

    public int getClearCache() {
        return clearCache;
    }

    /**
     * Any positive value counts as true: 1 gives true, while 0 or a negative value gives false.
     */
    public boolean isClearCache() {
        return this.clearCache > 0;
    }

    public void setClearCache(int clearCache) {
        this.clearCache = clearCache;
    }

    @Override
    public String toString() {
        return "PullFeedsWrapper(" +
                "clearCache=" + getClearCache() +
                ", data=" + Arrays.deepToString(getData()) +
                ')';
    }

}
