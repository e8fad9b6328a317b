/*
 * Pairs a jacketId with a likeState int. The setter accepts any value, so nothing here keeps
 * likeState to 1 or -1, and toString prints both fields as stored.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class JacketLikeState {
    public long jacketId; /** 用户id */

    public int likeState; /** 点赞状态(1-点赞,-1-点踩) */

    public long getJacketId() {
        return jacketId;
    }

    public int getLikeState() {
        return likeState;
    }

    public void setJacketId(long jacketId) {
        this.jacketId = jacketId;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    @Override
    public String toString() {
        return "JacketLikeState(" +
                "jacketId=" + getJacketId() +
                ", likeState=" + getLikeState() +
                ")";
    }
}
