/*
 * Pairs one MatchVote with its analysis posts.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Keep
@Getter
@ToString
public class MatchVoteWrapper {
    public MatchVote matchVoteData;
    /**
     * The posts array is read from the match_vote_analysis_posts key.
     */
    @SerializedName("match_vote_analysis_posts")
    public MatchVoteAnalysisPost[] posts;
}
