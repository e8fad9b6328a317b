package com.community.app.net.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.util.ReadSourceCreator;

public class StatisticsAPI {

    /**
     * paramValue is the number the API uses, and it does not follow declaration order.
     */
    public enum ReadSource implements Parcelable {
        UNKNOWN(0),
        LIST(1),
        SEARCH_POST(4),
        POSTDETIAL_REPLY(5),
        SEARCH_SUGGEST(6),
        BA_HOMEPAGE_FEEDS(7),
        BA_HOMEPAGE_QUALIFIED(201),
        BA_HOMEPAGE_topic(202),
        MESSAGE_INTERACTION(8),
        MESSAGE_NOTIC(10),
        COLLECTION(11),
        HISTORY(12),
        HOMEPAGE_POST(13),
        HOMEPAGE_BA(14),
        HOMEPAGE_ACHIEVEMENT(15),
        SEARCH_BA(16),
        MY_POST(17),
        MY_REPLY(18),
        POST_DETAIL(19),
        REPLY_DETAIL(20),
        HOME_BA(21),
        PUSH(23),
        HASHTAG(24),
        TAG(25),
        BA_HOMEPAGE(205),
        HOME_REC_BA(301),
        HOME_MY_BA_GALLERY(303),
        HOME_MY_BA_GRID(304),
        LOGIN_SET_NICKNAME(306),
        HOME_REC_BA_V2(310),
        MUST_JOIN_BA_PAGE(206),
        SEARCH(315),
        SEARCH_TREND_TOPICS(316),
        TREND_TOPICS(317),
        TREND_TOPIC_POSTS(318),
        PLAZA_POSTS(320),
        HOME_MY_BA(321);

        public static final Parcelable.Creator<ReadSource> CREATOR = new ReadSourceCreator();
        public final int paramValue;

        private ReadSource(int paramValue) {
            this.paramValue = paramValue;
        }

        /**
         * Linear scan that returns null when no constant has this value; for example, 2 and 3 are
         * unused. No two constants share a paramValue.
         */
        public static ReadSource fromParamValue(int value) {
            for (ReadSource item : values()) {
                if (item.paramValue == value) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ordinal is parceled, not paramValue, so inserting or reordering constants changes
            // what an already-written parcel stands for.
            dest.writeInt(this.ordinal());
        }

    }
}
