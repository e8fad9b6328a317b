package com.xb.topnews.ad.baseplugin.bean.frequency;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The least seconds between two requests to one source and placement, and when it last loaded.
 */
@Getter
@Setter
@ToString
public class ReqIntervalItem {
    public String source;
    public String placement;
    public int reqIntervalTime;
    public long lastLoadTime;

    public ReqIntervalItem(String source, String placement, int reqIntervalTime) {
        this.source = source;
        this.placement = placement;
        this.reqIntervalTime = reqIntervalTime;
    }

}
