/*
 * Holds one chapter's values with getters only, so Gson fills the fields directly by their names.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class Chapter {
    public long postId;
    public int albumId;
    public int chapterIndex;
    public String chapterTitle;
    public String chapterCover;
    public int chapterCnt;
    public int isFinished;
    public long updatedAt;

    @Override
    public String toString() {
        return "Chapter(postId=" + this.getPostId() + ", albumId=" + this.getAlbumId() + ", chapterIndex=" + this.getChapterIndex() + ", chapterTitle=" + this.getChapterTitle() + ", chapterCover=" + this.getChapterCover() + ", chapterCnt=" + this.getChapterCnt() + ", isFinished=" + this.getIsFinished() + ", updatedAt=" + this.getUpdatedAt() + ")";
    }

    public long getPostId() {
        return this.postId;
    }

    public int getAlbumId() {
        return this.albumId;
    }

    public int getChapterIndex() {
        return this.chapterIndex;
    }

    public String getChapterTitle() {
        return this.chapterTitle;
    }

    public String getChapterCover() {
        return this.chapterCover;
    }

    public int getChapterCnt() {
        return this.chapterCnt;
    }

    public int getIsFinished() {
        return this.isFinished;
    }

    /**
     * Treats any positive value as finished: 1 or 2 gives true, while 0, a missing key or a
     * negative gives false; getIsFinished returns the raw number. Gson reads fields, not methods,
     * so sharing the field's name does not change the mapping.
     */
    public boolean isFinished() {
        return this.isFinished > 0;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }
}
