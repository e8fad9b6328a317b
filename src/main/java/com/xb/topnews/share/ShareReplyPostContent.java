package com.xb.topnews.share;

import app.common.util.ContentType;

/**
 * A shared reply. The constructor's postId argument is stored as replyId.
 */
public class ShareReplyPostContent  extends ShareContent {

    public long replyId;

    public ShareReplyPostContent(ContentType shareType, long contentId, long postId, String title, String content) {
        super(shareType, contentId, title, content);
        this.replyId = postId;
    }
}
