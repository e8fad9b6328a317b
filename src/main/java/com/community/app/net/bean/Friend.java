/*
 * Represents a friend entry as a User whose identity comes from the nested jacketInfo: avatar,
 * name and jacket ID are read from it, giving null or 0 when it is absent. Follow state is stored
 * as an int where 1 means followed. setFollowState writes it both here and into jacketInfo so the
 * two stay in step, and setFollow routes through it.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * 朋友
 */
@Keep
public class Friend extends User {

    /**
     * 等级信息
     */
    public FieldLevel fieldInfo;

    /**
     * 标签列表
     */
    public PosterBadge[] badges;

    /**
     * 朋友信息
     */
    public User jacketInfo;

    /**
     * 关注状态
     * 0：未关注
     * 1：已关注
     */
    public int followState;

    @Override
    public String getAvatar() {
        return jacketInfo != null ? jacketInfo.getAvatar() : null;
    }

    public PosterBadge[] getBadges() {
        return badges;
    }

    public FieldLevel getFieldInfo() {
        return fieldInfo;
    }

    @Override
    public int getFollowState() {
        return followState;
    }

    @Override
    public long getJacketId() {
        return jacketInfo != null ? jacketInfo.getJacketId() : 0;
    }

    public User getJacketInfo() {
        return jacketInfo;
    }

    @Override
    public String getName() {
        return jacketInfo != null ? jacketInfo.getName() : null;
    }

    @Override
    public boolean isFollow() {
        return followState == 1;
    }

    @Override
    public boolean isFollower() {
        return false;
    }

    @Override
    public void setFollow(boolean follow) {
        // true maps to 1 and false to 0, so isFollow reads back exactly what was set.
        setFollowState(follow ? 1 : 0);
    }

    @Override
    public void setFollowState(int followState) {
        this.followState = followState;
        // Copies the state into jacketInfo so code reading the nested User sees the change; the
        // copy is skipped when jacketInfo is null.
        if (jacketInfo != null) {
            jacketInfo.setFollowState(followState);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("Friend(followState=")
                .append(getFollowState())
                .append(", jacketInfo=").append(getJacketInfo())
                .append(", badges=").append(Arrays.deepToString(getBadges()))
                .append(", fieldInfo=").append(getFieldInfo())
                .append(")")
                .toString();
    }
}
