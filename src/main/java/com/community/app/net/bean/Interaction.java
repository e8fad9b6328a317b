/*
 * Counts and like/favourite state for one item. Like state is 1 for a like, -1 for a dislike and 0
 * for neither, and is kept in two places. The likeState field holds it for the jacket id returned
 * by AppPrefs.getJacketId(), and the jacketLikeState map holds it for every other jacket id. Each
 * method taking a jacketId compares it with AppPrefs.getJacketId() to choose between the two.
 * updateTo copies another instance's values into this one in place.
 */
package com.community.app.net.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import app.prefs.AppPrefs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * @Package: com.community.app.net.bean
 */
@Keep
public class Interaction {
    public static final int LIKE_STATE_LIKE = 1;
    public static final int LIKE_STATE_UNLIKE = -1;

    /**
     * 点赞数
     */
    public int likeCnt;
    /**
     * 踩数
     */
    public int unlikeCnt;
    /**
     * 回复数
     */
    public int replyCnt;

    /** 分享数 */
    public int shareCnt;
    /**
     * 点赞状态 1:点赞 , -1:踩
     *
     * @see LikeState
     */
    @LikeState
    public int likeState;
    /**
     * 收藏状态
     */
    public int favState;
    /**
     * 评分
     */
    public float starCnt;

    /**
     * Like state per jacket id. The map is null until its first write, and a missing key reads as
     * 0.
     */
    public Map<Long, Integer> jacketLikeState;

    public int getFavState() {
        return favState;
    }

    public Map<Long, Integer> getJacketLikeState() {
        return jacketLikeState;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    @LikeState
    public int getLikeState() {
        return likeState;
    }

    public int getReplyCnt() {
        return replyCnt;
    }

    public int getShareCnt() {
        return shareCnt;
    }

    public float getStarCnt() {
        return starCnt;
    }

    public int getUnlikeCnt() {
        return unlikeCnt;
    }

    /**
     * Any positive favState counts as favourited; setFavorited writes only 1 or 0.
     */
    public boolean isFavorited() {
        return favState > 0;
    }

    public boolean isLiked() {
        return likeState > 0;
    }

    public boolean isUnLiked() {
        return likeState < 0;
    }

    public void setFavState(int favState) {
        this.favState = favState;
    }

    public void setFavorited(boolean favorited) {
        if (favorited) {
            favState = 1;
        } else {
            favState = 0;
        }
    }

    public void setJacketLikeState(Map<Long, Integer> jacketLikeState) {
        this.jacketLikeState = jacketLikeState;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    /**
     * 用户自己的点赞状态
     *
     * @param likeState
     */
    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    /**
     * Turning off clears only a like: a state of 1 becomes 0, while -1 stays -1. Turning on
     * overwrites a dislike with 1.
     */
    public void setLiked(boolean liked) {
        if (liked) {
            likeState = LIKE_STATE_LIKE;
        } else if (likeState > 0) {
            likeState = 0;
        }
    }

    public void setReplyCnt(int replyCnt) {
        this.replyCnt = replyCnt;
    }

    public void setShareCnt(int shareCnt) {
        this.shareCnt = shareCnt;
    }

    public void setStarCnt(float starCnt) {
        this.starCnt = starCnt;
    }

    public void setUnlikeCnt(int unlikeCnt) {
        this.unlikeCnt = unlikeCnt;
    }

    /**
     * Mirror of setLiked: false resets only a dislike, so 1 is left alone, and true replaces a
     * like with -1.
     */
    public void setUnliked(boolean unliked) {
        if (unliked) {
            likeState = LIKE_STATE_UNLIKE;
        } else if (likeState < 0) {
            likeState = 0;
        }
    }

    @Override
    public String toString() {
        return "Interaction(" +
                "likeCnt=" + getLikeCnt() +
                ", unlikeCnt=" + getUnlikeCnt() +
                ", replyCnt=" + getReplyCnt() +
                ", shareCnt=" + getShareCnt() +
                ", likeState=" + getLikeState() +
                ", favState=" + getFavState() +
                ", starCnt=" + getStarCnt() +
                ", jacketLikeState=" + getJacketLikeState() +
                ")";
    }

    /**
     * Copies likeCnt, unlikeCnt, likeState, replyCnt and favState; shareCnt and starCnt keep their
     * old values. A null argument throws at the first getter call.
     */
    public void updateTo(Interaction interaction) {
        // Needed for self-updates: without it, clearing the map below would empty the very map
        // about to be copied from.
        if (this == interaction) {
            return;
        }
        likeCnt = interaction.getLikeCnt();
        unlikeCnt = interaction.getUnlikeCnt();
        likeState = interaction.getLikeState();
        replyCnt = interaction.getReplyCnt();
        favState = interaction.getFavState();

        // A null source map leaves this map as it was. Otherwise this map is emptied and refilled,
        // so it ends up as an equal copy rather than sharing the source map.
        if (interaction.getJacketLikeState() != null) {
            if (jacketLikeState == null) {
                jacketLikeState = new HashMap<>();
            } else {
                jacketLikeState.clear();
            }
            for (Map.Entry<Long, Integer> entry : interaction.getJacketLikeState().entrySet()) {
                jacketLikeState.put(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * Example: with AppPrefs.getJacketId() returning 5 and the map {42=-1}, getLikeState(5)
     * returns the field, getLikeState(42) returns -1 and getLikeState(7) returns 0.
     */
    @LikeState
    public int getLikeState(long jacketId) {
        if (jacketId == AppPrefs.getJacketId()) {
            return likeState;
        } else {
            if (jacketLikeState != null) {
                Integer state = jacketLikeState.get(jacketId);
                if (state != null) {
                    return state;
                }
            }
        }
        return 0;
    }

    public boolean isLiked(long jacketId) {
        if (jacketId == AppPrefs.getJacketId()) {
            return isLiked();
        } else {
            return getLikeState(jacketId) > 0;
        }
    }

    public boolean isUnLiked(long jacketId) {
        if (jacketId == AppPrefs.getJacketId()) {
            return isUnLiked();
        } else {
            return getLikeState(jacketId) < 0;
        }
    }

    /**
     * Unlike setLiked and setUnliked with a jacket id, this also writes the map for the AppPrefs
     * jacket, not just the field. A state of 0 removes the key, so the map holds only non-zero
     * states.
     */
    public void setLikeState(long  jacketId, @LikeState int likeState) {
        if (jacketId == AppPrefs.getJacketId()) {
            this.likeState = likeState;
        }
        if (jacketLikeState == null) {
            jacketLikeState = new HashMap<>();
        }
        if (likeState != 0) {
            jacketLikeState.put(jacketId, likeState);
        } else {
            jacketLikeState.remove(jacketId);
        }
    }

    /**
     * For the AppPrefs jacket only the field changes, through setLiked(boolean). For other
     * jackets, true stores 1, and false removes the entry only when it holds a like, so a stored
     * -1 survives.
     */
    public void setLiked(long jacketId, boolean liked) {
        if (jacketId == AppPrefs.getJacketId()) {
            setLiked(liked);
        } else {
            if (jacketLikeState == null) {
                jacketLikeState = new HashMap<>();
            }
            if (liked) {
                jacketLikeState.put(jacketId, LIKE_STATE_LIKE);
            } else {
                if (getLikeState(jacketId) > 0) {
                    jacketLikeState.remove(jacketId);
                }
            }
        }
    }

    /**
     * Same pattern as setLiked with a jacket id, using -1 in place of 1.
     */
    public void setUnliked(long jacketId, boolean unliked) {
        if (jacketId == AppPrefs.getJacketId()) {
            setUnliked(unliked);
        } else {
            if (jacketLikeState == null) {
                jacketLikeState = new HashMap<>();
            }
            if (unliked) {
                jacketLikeState.put(jacketId, LIKE_STATE_UNLIKE);
            } else {
                if (getLikeState(jacketId) < 0) {
                    jacketLikeState.remove(jacketId);
                }
            }
        }
    }

    /**
     * Source-retained lint check that limits annotated ints to the two constants; nothing enforces
     * it at run time.
     */
    @IntDef({LIKE_STATE_LIKE, LIKE_STATE_UNLIKE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LikeState {

    }
}
