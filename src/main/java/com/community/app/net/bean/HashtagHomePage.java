/*
 * Response model for a topic's home page: the Hashtag itself plus a nested HomePage with the user
 * count and the cover string. Both classes offer getters only, so values are set by writing the
 * public fields directly.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * @Description: 话题主页
 * @Package: com.community.app.net.bean
 */

@Keep
public class HashtagHomePage {

    public Hashtag hashtag; //话题信息

    public HomePage homepage;

    public Hashtag getHashtag() {
        return hashtag;
    }

    public HomePage getHomepage() {
        return homepage;
    }

    /**
     * Nests the toString output of Hashtag and HomePage; a missing part prints as "null".
     */
    @Override
    public String toString() {
        return "HashtagHomePage(" +
                "hashtag=" + getHashtag() +
                ", homepage=" + getHomepage() +
                ")";
    }

    @Keep
    public static class HomePage {
        public int userAmount; //用户数量

        public String cover; //话题主页封面

        public int getUserAmount() {
            return userAmount;
        }

        public String getCover() {
            return cover;
        }

        @Override
        public String toString() {
            return "HashtagHomePage.HomePage(" +
                    "userAmount=" + getUserAmount() +
                    ", cover=" + getCover() +
                    ")";
        }
    }
}
