package com.xb.topnews.ad.baseplugin.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The outcome of one source of a placement's group during a load, carried in the load logs.
 */
@Keep
@Getter
@Setter
@ToString
public class AdSdkLogGroupInfoItem {
    public String source;
    public String placement;
    public boolean success;
    public int error;
    public long duration;
}
