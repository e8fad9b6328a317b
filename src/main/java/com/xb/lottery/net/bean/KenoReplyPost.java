/*
 * Plain bean pairing a reply post id with its poster and reply summary.
 */
package com.xb.lottery.net.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Keep
@Getter
@Setter
@ToString
public class KenoReplyPost {
    public long postId;
    public KenoUser poster;
    public KenoPostReplySummary postSummary;
}
