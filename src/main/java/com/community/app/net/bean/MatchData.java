/*
 * Describes one match: its teams, scores, event name, times, link and a numeric status. The status
 * code drives a set of boolean checks that group the STATUS constants into started, normal,
 * special, abnormal and over, and these groups overlap.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class MatchData {
    public static final int ITEMTYPE_MATCH = 1;      // 比赛
    public static final int ITEMTYPE_AD    = 100;    // 广告

    // 比赛状态
    public static final int STATUS_UNKNOW             = 0;  // 异常
    public static final int STATUS_NOT_STARTED        = 1;  // 未开赛
    public static final int STATUS_FIRST_HALF         = 2;  // 上半场
    public static final int STATUS_HALF_TIME          = 3;  // 中场
    public static final int STATUS_SECOND_HALF        = 4;  // 下半场
    public static final int STATUS_OVER_TIME          = 5;  // 加时
    public static final int STATUS_PENALTY_SHOOT_OUT  = 7;  // 点球决胜
    public static final int STATUS_PLAYED             = 8;  // 结束
    public static final int STATUS_DELAY              = 9;  // 推迟
    public static final int STATUS_INTERRUPTED        = 10; // 中断
    public static final int STATUS_ABANDONED          = 11; // 腰斩
    public static final int STATUS_CANCEL             = 12; // 取消
    public static final int STATUS_PENDING            = 13; // 待定

    public long matchId;
    /**
     * Read from the status_id key in the data; every status check below tests this value.
     */
    @SerializedName("status_id")
    public int statusType;
    public String statusName;
    public String homeTeamName;
    public String homeTeamLogo;
    public int homeTeamScore;
    public String awayTeamName;
    public String awayTeamLogo;
    public int awayTeamScore;
    public String matchEventName;
    public String matchTime;
    public long matchStartTime;
    public String webLink;

    public long getMatchId() {
        return matchId;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public int getHomeTeamScore() {
        return homeTeamScore;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getAwayTeamLogo() {
        return awayTeamLogo;
    }

    public int getAwayTeamScore() {
        return awayTeamScore;
    }

    public String getMatchEventName() {
        return matchEventName;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public long getMatchStartTime() {
        return matchStartTime;
    }

    public String getWebLink() {
        return webLink;
    }

    // 是否开赛后的状态
    public boolean isMatchStarting() {
        // Inclusive range 2 to 8, so half time, over time and penalties also count; 1 (not
        // started) and 9 (delay) give false.
        return statusType >= STATUS_FIRST_HALF && statusType <= STATUS_PLAYED;
    }

    // 正常状态
    public boolean isNormalStatus() {
        // Only the three in-play codes 2, 3 and 4; over time (5) and penalties (7) are excluded.
        return statusType == STATUS_FIRST_HALF || statusType == STATUS_HALF_TIME || statusType == STATUS_SECOND_HALF;
    }

    // 特殊状态，指异常以及点球状态
    public boolean isSpecialStatus() {
        // Matches codes 0 and 7 only; together with the normal and abnormal checks, this leaves 1
        // and 8 in none of the three groups.
        return statusType == STATUS_UNKNOW || statusType == STATUS_PENALTY_SHOOT_OUT;
    }

    // 异常状态
    public boolean isAbnormalStatus() {
        // Code 5 is here and also inside isMatchStarting's range, so an over-time match is both
        // started and abnormal.
        return statusType == STATUS_OVER_TIME || statusType == STATUS_DELAY || statusType == STATUS_INTERRUPTED
                || statusType == STATUS_ABANDONED || statusType == STATUS_CANCEL || statusType == STATUS_PENDING;
    }

    // 比赛是否处于结束及之后的状态
    public boolean isMatchOver() {
        // Open-ended: 8 and every higher code, so delay (9) or cancel (12) also count as over
        // while isMatchPlayed stays false.
        return statusType >= STATUS_PLAYED;
    }

    // 比赛是否已经结束
    public boolean isMatchPlayed() {
        // Exactly 8; a cancelled match (12) returns false here but true from isMatchOver.
        return statusType == STATUS_PLAYED;
    }

    @Override
    @NonNull
    public String toString() {
        // Lists every field through its getter; null strings print as null.
        return "MatchData(matchId=" + getMatchId() + ", statusType=" + getStatusType() + ", statusName=" + getStatusName() + ", homeTeamName=" + getHomeTeamName() + ", homeTeamLogo=" + getHomeTeamLogo() + ", homeTeamScore=" + getHomeTeamScore() + ", awayTeamName=" + getAwayTeamName() + ", awayTeamLogo=" + getAwayTeamLogo() + ", awayTeamScore=" + getAwayTeamScore() + ", matchEventName=" + getMatchEventName() + ", matchTime=" + getMatchTime() + ", matchStartTime=" + getMatchStartTime() + ", webLink=" + getWebLink() + ")";
    }
}
