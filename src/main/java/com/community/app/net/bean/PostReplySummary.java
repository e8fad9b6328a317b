package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * The summary of a reply post (its text and media), in the shape of a post summary.
 */
@Keep
public class PostReplySummary extends PostSummary {

    @Override
    public String toString() {
        return "PostReplySummary(" + super.toString() + ")";
    }
}
