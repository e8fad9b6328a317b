package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * The detail of a reply post (api/post/reply_detail_info). It comes in the shape of a post detail;
 * its post meta points at the root post it answers.
 */
@Keep
public class ReplyPostDetail extends PostDetail {

    @Override
    public String toString() {
        return "ReplyPostDetail(" + super.toString() + ")";
    }
}
