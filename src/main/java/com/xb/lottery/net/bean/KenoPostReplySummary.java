/*
 * Holds a reply summary's text plus an integer display-type code.
 */
package com.xb.lottery.net.bean;

import androidx.annotation.Keep;

@Keep
@lombok.ToString
@lombok.Getter
@lombok.Setter
public class KenoPostReplySummary {
    public String text;
    public int showType;
}
