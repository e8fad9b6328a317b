package app.modules.ads.core.service;

import app.modules.ads.core.handler.impl.AdServiceHandler;

/**
 * The app's one ad service, made by AdsApp with its handler.
 */
public class AdService {
    public static AdService instance;

    public final AdServiceHandler handler;

    public AdService(AdServiceHandler handler) {
        this.handler = handler;
    }
}
