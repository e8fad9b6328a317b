package com.xb.topnews.ad.nativead;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An ad's own say on its impression log: whether the log is sent when the impression ends, and
 * how long (ms) the ad was shown.
 */
@Getter
@Setter
@ToString
public class NativeAdLogContent {
    public boolean needEndLog;
    public long duration;
}
