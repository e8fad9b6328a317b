package app.modules.ads.core.adapter.impl;

import app.ads.facebook.FacebookAdapter;

/**
 * The network adapter AdsApp registers with the ad SDK: the Facebook Audience Network.
 */
public class AdAdapterImpl extends FacebookAdapter {
}
