package com.xb.topnews.share;

import app.common.util.ContentType;

/**
 * A shared post keeps its own postId next to the base contentId.
 */
public class SharePostContent extends ShareContent {

    public long postId;

    public SharePostContent(ContentType shareType, long contentId, long postId, String title, String content) {
        super(shareType, contentId, title, content);
        this.postId = postId;
    }
}
