/*
 * Carries a user's follow metadata and the badges they are wearing for a personal page, exposing
 * them only through public fields and getters with no setters.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class PersonalPage {

    public UserPage.FollowMeta followMeta;
    public PosterBadge[] wearingBadges;

    public UserPage.FollowMeta getFollowMeta() {
        return this.followMeta;
    }

    public PosterBadge[] getWearingBadges() {
        return this.wearingBadges;
    }

    @Override
    public String toString() {
        return "PersonalPage(wearingBadges=" + Arrays.deepToString(this.getWearingBadges()) + ", followMeta=" + this.getFollowMeta() + ")";
    }
}
