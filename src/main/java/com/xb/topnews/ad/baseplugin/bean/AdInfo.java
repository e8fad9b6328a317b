package com.xb.topnews.ad.baseplugin.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The ad section of an ad log: which source and placement.
 */
@Keep
@Getter
@Setter
@ToString
public class AdInfo {
    public String source;
    public String placementId;
}
