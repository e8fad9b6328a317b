package com.xb.topnews.ad.baseplugin.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The group source an ad was loaded from (source, placement and price).
 */
@Keep
@Getter
@Setter
@ToString
public class AdSdkGroupItem {
    public String source;
    public String placement;
    public float price;
}
