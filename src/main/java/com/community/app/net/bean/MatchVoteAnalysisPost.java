/*
 * A post, usable as an IPost, that pairs a user's chosen vote option on a match with the poster's
 * prediction statistics; Lombok generates the getters and toString.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@Keep
public class MatchVoteAnalysisPost implements IPost {
    public long postId;
    public PostMeta postMeta;
    public PostSummary postSummary;
    public Interaction interaction;
    public User poster;
    public MatchData matchData;
    public long voteId;
    public int voteOptionId;
    public String voteOptionText;
    public int voteStatusType;
    public VoteStat voteStat;

    @Keep
    @Getter
    @ToString
    public static class VoteStat {
        public float hitRate;      // 正确率
        public int combo;          // 连中
        public int hitRateRanking; // 正确率排名
        public int comboRanking;   // 连中排名
    }
}
