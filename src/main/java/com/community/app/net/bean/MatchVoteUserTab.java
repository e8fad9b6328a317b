/*
 * Groups a user's vote statistics, recent votes, leagues, and current and past analysis posts; any
 * array absent from the data stays null.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.ToString;

@Keep
@Getter
@ToString
public class MatchVoteUserTab {
    public MatchVoteAnalysisPost.VoteStat voteStat;
    public int[] recentlyVotes;
    public String[] goodAtLeagues;
    public MatchVoteAnalysisPost[] currentAnalyses;
    public MatchVoteAnalysisPost[] historyAnalyses;
}
