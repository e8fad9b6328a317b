/*
 * Extends Ba with an int reason telling why the Ba is recommended: joined (1), browsed (2) or
 * system (3).
 */
package com.community.app.net.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 推荐吧
 */
@Keep
public class RecommendBa extends Ba {

    public static final int RECOMMEND_JOINED = 1;
    public static final int RECOMMEND_BROWSE = 2;
    public static final int RECOMMEND_SYSTEM = 3;

    /**
     * RecommendReason is kept only in source, so only tools such as lint check it, on ints
     * annotated with it. The reason field is a plain int, and it is 0 when unset.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {RECOMMEND_JOINED, RECOMMEND_BROWSE, RECOMMEND_SYSTEM})
    public @interface RecommendReason {
    }

    public int reason;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Prints only reason; the fields inherited from Ba are not included.
        return "RecommendBa(" +
                "reason=" + getReason() +
                ')';
    }
}
