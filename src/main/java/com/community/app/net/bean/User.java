/*
 * Basic user model parsed by Gson from jacketId, name and avatar. The follow state is transient,
 * so JSON never fills it. It starts at 0 and changes only through setFollowState or setFollow.
 * isFollow reads that int as a boolean.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class User {
    public long jacketId;
    public String name;
    public String avatar;
    /**
     * Transient, so Gson ignores it. It stays 0 until code sets it.
     */
    public transient int followState;

    public String getAvatar() {
        return avatar;
    }

    public int getFollowState() {
        return followState;
    }

    public boolean isFollow() {
        // True only for exactly 1. For example, a followState of 2 returns false.
        return followState == 1;
    }

    public boolean isFollower() {
        return false;
    }

    public long getJacketId() {
        return jacketId;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setFollow(boolean follow) {
        // Maps true to 1 and false to 0, so isFollow afterwards returns the same value that was
        // passed in.
        this.followState = follow ? 1 : 0;
    }

    public void setJacketId(long jacketId) {
        this.jacketId = jacketId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "User(jacketId=" + this.getJacketId() + ", name=" + this.getName() + ", avatar=" + this.getAvatar() + ", followState=" + this.getFollowState() + ")";
    }

}
