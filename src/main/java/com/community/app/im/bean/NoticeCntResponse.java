/*
 * Reply listing a count per notice type, mapped by Gson from the JSON key notice_cnt_list, plus a
 * static helper that sums the counts over a range of types.
 */
package com.community.app.im.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@Keep
public class NoticeCntResponse extends BaseResponse {

    @SerializedName("notice_cnt_list") public NoticeCnt[] noticeCnts;

    /**
     * Returns 0 for a null array, and a null element throws NullPointerException. For example,
     * entries (type -1, count 2), (3, 5) and (8, 4) give 2 + 5 = 7, since type 8 is out of range.
     * Being static, it works on any array, not only this response's.
     */
    public static int totalNoticeCnt(NoticeCnt[] noticeCnts) {
        int total = 0;
        if (noticeCnts != null) {
            for (NoticeCnt noticeCnt : noticeCnts) {
                // only notice types -1 to 7 are counted
                if (noticeCnt.getNoticeType() >= -1 && noticeCnt.getNoticeType() <= 7) {
                    total += noticeCnt.getNoticeCnt();
                }
            }

        }
        return total;
    }

    public NoticeCnt[] getNoticeCnts() {
        return noticeCnts;
    }

    public void setNoticeCnts(NoticeCnt[] noticeCnts) {
        this.noticeCnts = noticeCnts;
    }

    @Override
    public String toString() {
        return "NoticeCntResponse(" +
               "noticeCnts=" + Arrays.deepToString(getNoticeCnts()) +
               ")";
    }

    @Keep
    public static class NoticeCnt {

        public int noticeType;
        public int noticeCnt;

        public int getNoticeCnt() {
            return noticeCnt;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public void setNoticeCnt(int noticeCnt) {
            this.noticeCnt = noticeCnt;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        @Override
        public String toString() {
            return "NoticeCntResponse.NoticeCnt(" +
                   "noticeType=" + getNoticeType() +
                   ", noticeCnt=" + getNoticeCnt() +
                   ")";
        }
    }
}
