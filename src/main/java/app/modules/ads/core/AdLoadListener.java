package app.modules.ads.core;

/**
 * The load listener AdsApp hands to every ad loader of the SDK.
 */
public class AdLoadListener {
    public final AdsManager manager;

    public AdLoadListener(AdsManager manager) {
        this.manager = manager;
    }
}
