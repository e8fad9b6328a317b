package com.xb.topnews.ad.baseplugin.bean;

import androidx.annotation.Keep;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import lombok.Getter;
import lombok.ToString;

/**
 * One of the app's placements (from the ad config): its id, the group of third-party sources
 * tried for it, its error frequency rules, the least seconds between refills of its pool
 * (refreshCd), the seconds a concurrent request may take, and how the first ads of a list are
 * picked (headTimesSpecial).
 */
@Keep
@Getter
@ToString
public class XbPlacementItem {
    public String xbPlacement;
    public AllianceItem[] sdkGroup;
    public FrequencyControl placementFrequencyControl;
    public int refreshCd;
    public int concurrentReqTimeout;
    public HeadTimesSpecial headTimesSpecial;

    /**
     * The first specifiedTimes ads start at group index start.
     */
    @Keep
    @Getter
    @ToString
    public static class HeadTimesSpecial {
        public int specifiedTimes;
        public int start;
    }
}
