/*
 * Holds a match prediction vote: the match, whether voting is allowed, the voter's state, and the
 * options with their counts. The user's own choice is not a separate field. isVoted and
 * getVoteOptionText find it by scanning options for the first VoteOption whose selected flag is
 * positive. The VoteOption setters change that flag and its count in place, so later scans see the
 * change.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Arrays;

@Keep
public class MatchVote {
    public static final int VOTE_STATUS_WAITE = 0;      // 等待
    public static final int VOTE_STATUS_WIN   = 1;      // 预测成功
    public static final int VOTE_STATUS_LOSE  = 2;      // 预测失败
    public static final int VOTE_STATUS_PASS  = 3;

    public int matchType;
    public long matchId;
    public long voteId;
    public int allowVote;                              // 是否可预测
    public MatchData matchData;                        // 比赛数据
    public int voteStatusType;                         // 预测状态
    public int votedByOther;                           // 是否被其他人预测
    public VoteOption[] options;                       // 预测列表
    public int resultOptionId;                         // 预测结果
    public long voteStartUtc;                          // 可预测时间

    public int getMatchType() {
        return matchType;
    }

    public long getMatchId() {
        return matchId;
    }

    public long getVoteId() {
        return voteId;
    }

    public int getAllowVote() {
        return allowVote;
    }

    public MatchData getMatchData() {
        return matchData;
    }

    public int getVoteStatusType() {
        return voteStatusType;
    }

    public int getVotedByOther() {
        return votedByOther;
    }

    public VoteOption[] getOptions() {
        return options;
    }

    public int getResultOptionId() {
        return resultOptionId;
    }

    public long getVoteStartUtc() {
        return voteStartUtc;
    }

    public boolean isVoted() {
        // No options means not voted; an empty array also returns false after the loop.
        if (options == null) {
            return false;
        }

        for (VoteOption option : options) {
            if (option.isSelected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A positive value counts as true and zero or a negative value as false, the same as
     * isAllowVote below.
     */
    public boolean isVotedByOther() {
        return votedByOther > 0;
    }

    public boolean isAllowVote() {
        return allowVote > 0;
    }

    /**
     * Returns the text of the first selected option, or null when options is null, when no option
     * is selected, or when that option's text is null. With options [A unselected, B selected], it
     * returns B's text.
     */
    public String getVoteOptionText() {
        if (options == null) {
            return null;
        }

        for (VoteOption option : options) {
            if (option.isSelected()) {
                return option.getText();
            }
        }

        return null;
    }

    @NonNull
    @Override
    public String toString() {
        // deepToString prints each option through VoteOption.toString, or prints null for a null
        // array.
        return "MatchVote(matchType=" + getMatchType() + ", matchId=" + getMatchId() + ", voteId=" + getVoteId() + ", allowVote=" + getAllowVote() + ", matchData=" + getMatchData() + ", voteStatusType=" + getVoteStatusType() + ", votedByOther=" + getVotedByOther() + ", options=" + Arrays.deepToString(getOptions()) + ", resultOptionId=" + getResultOptionId() + ", voteStartUtc=" + getVoteStartUtc() + ")";
    }

    /**
     * One choice with its vote count and a selected flag stored as an int.
     */
    @Keep
    public static class VoteOption {
        public int optionId;
        public String text;
        public int voteCnt;
        public int selected;

        public int getOptionId() {
            return optionId;
        }

        public String getText() {
            return text;
        }

        public int getVoteCnt() {
            return voteCnt;
        }

        public int getSelected() {
            return selected;
        }

        public boolean isSelected() {
            return selected > 0;
        }

        /**
         * Overwrites the count directly; nothing here recomputes the other options' counts.
         */
        public void setVoteCnt(int value) {
            voteCnt = value;
        }

        /**
         * Stores true as 1 and false as 0, so isSelected reads back the same value.
         */
        public void setSelected(boolean value) {
            selected = value ? 1 : 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "MatchVote.VoteOption(optionId=" + getOptionId() + ", text=" + getText() + ", voteCnt=" + getVoteCnt() + ", selected=" + getSelected() + ")";
        }
    }
}
