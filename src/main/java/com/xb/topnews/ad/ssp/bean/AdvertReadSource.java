package com.xb.topnews.ad.ssp.bean;

/**
 * Where a feed advert is read (holders take it beside the advert; callers pass null).
 */
public enum AdvertReadSource {
    FEEDS,
    BA,
    TAG
}
