package com.xb.topnews.ad.baseplugin.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One third-party source of a placement's group (from the ad config): the network ("source") and
 * its placement id, the price that orders the group, the least seconds between two requests, and
 * how long (seconds) a loaded ad stays usable.
 */
@Keep
@Getter
@Setter
@ToString
public class AllianceItem {
    public String source;
    public String placement;
    public float price;
    public int reqIntervalTime;
    public int cacheValidTime;
}
