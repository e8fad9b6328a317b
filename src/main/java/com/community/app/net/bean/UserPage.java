/*
 * Gson model for a user profile page. It combines identity details, achievement and badge arrays,
 * the badges being worn, follow counts, and a default field and achievement. Nested FollowMeta
 * holds the follow state and counts. Unlike User.followState, its followState is not transient, so
 * Gson fills it from JSON. toString prints each array with Arrays.deepToString, so null arrays
 * appear as "null".
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class UserPage {

    public IdentityDetial jacket;
    public Achievement[] achievements;
    /**
     * All badges, kept separate from wearingBadges below. Callers that need the worn set must read
     * that field.
     */
    public PosterBadge[] badges;
    public PosterBadge[] wearingBadges;
    public FollowMeta followMeta;

    public Field defaultField;
    public Achievement defaultAchievement;


    public Achievement[] getAchievements() {
        return achievements;
    }

    public PosterBadge[] getBadges() {
        return badges;
    }

    public Achievement getDefaultAchievement() {
        return defaultAchievement;
    }

    public Field getDefaultField() {
        return defaultField;
    }

    public FollowMeta getFollowMeta() {
        return followMeta;
    }

    public IdentityDetial getJacket() {
        return jacket;
    }

    public PosterBadge[] getWearingBadges() {
        return wearingBadges;
    }

    public void setAchievements(Achievement[] achievements) {
        this.achievements = achievements;
    }

    public void setBadges(PosterBadge[] badges) {
        this.badges = badges;
    }

    public void setDefaultAchievement(Achievement defaultAchievement) {
        this.defaultAchievement = defaultAchievement;
    }

    public void setDefaultField(Field defaultField) {
        this.defaultField = defaultField;
    }

    public void setFollowMeta(FollowMeta followMeta) {
        this.followMeta = followMeta;
    }

    public void setJacket(IdentityDetial jacket) {
        this.jacket = jacket;
    }

    public void setWearingBadges(PosterBadge[] wearingBadges) {
        this.wearingBadges = wearingBadges;
    }

    @Override
    public String toString() {
        return "UserPage(jacket=" + this.getJacket() + ", achievements=" + Arrays.deepToString(this.getAchievements()) + ", badges=" + Arrays.deepToString(this.getBadges()) + ", wearingBadges=" + Arrays.deepToString(this.getWearingBadges()) + ", followMeta=" + this.getFollowMeta() + ", defaultField=" + this.getDefaultField() + ", defaultAchievement=" + this.getDefaultAchievement() + ")";
    }

    /**
     * Follow data from the profile JSON. Its followState is a plain int field, so Gson fills it
     * from JSON, unlike the transient field in User.
     */
    @Keep
    public static class FollowMeta {
        public int followState;
        /**
         * Counts of accounts this user follows. followerCount below is the opposite direction, and
         * the two are easy to swap.
         */
        public int followingCount;
        public int followerCount;

        public int getFollowState() {
            return followState;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public int getFollowingCount() {
            return followingCount;
        }

        @Override
        public String toString() {
            return "UserPage.FollowMeta(followState=" + this.getFollowState() + ", followingCount=" + this.getFollowingCount() + ", followerCount=" + this.getFollowerCount() + ")";
        }
    }
}
