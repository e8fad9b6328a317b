package com.xb.topnews.ad.ssp.bean.asset;

/**
 * The styles of SSP ad objects: the style id the ad server gives ("style_id", or
 * "default_ad_styleid" for an SDK advert's fallback) and the class its "admnative" is read into.
 * FeedsAdapter picks feed holders by ordinal: keep the order.
 */
public enum AdObjectStyle {
    FLOW_IMG_S_ONE("flow_img_s_1", FlowImgSOneAdObject.class),
    FLOW_IMG_S_THREE("flow_img_s_3", FlowImgSThreeAdObject.class),
    FLOW_IMG_B("flow_img_b", FlowImgBAdObject.class),
    FLOW_GIF("flow_gif", FlowGifAdObject.class),
    FLOW_VIDEO("flow_video", FlowVideoAdObject.class),
    SPLASH_IMG("splash_img", SplashImgAdObject.class),
    SPLASH_GIF("splash_gif", SplashGifAdObject.class),
    SPLASH_VIDEO("splash_video", SplashVideoAdObject.class),
    INTERSTITIAL_IMG("interstitial_img", InterstitialAdObject.class),
    INTERSTITIAL_VIDEO("interstitial_video", InterstitialAdObject.class),
    REWARDED_VIDEO("rewarded_video", RewardedVideoAdObject.class),
    FLOW_VAST_VIDEO("flow_vast_video", FlowVastVideoAdObject.class);

    public final String styleId;
    public final Class<? extends AdObject> cls;

    AdObjectStyle(String styleId, Class<? extends AdObject> cls) {
        this.styleId = styleId;
        this.cls = cls;
    }

    public String getStyleId() {
        return styleId;
    }

    /**
     * Null for a null or unknown style id.
     */
    public static AdObjectStyle fromStyleId(String styleId) {
        if (styleId == null) {
            return null;
        }
        for (AdObjectStyle style : values()) {
            if (style.styleId.equals(styleId)) {
                return style;
            }
        }
        return null;
    }

    public static Class<? extends AdObject> clsOfStyle(String styleId) {
        AdObjectStyle style = fromStyleId(styleId);
        return style != null ? style.cls : null;
    }
}
