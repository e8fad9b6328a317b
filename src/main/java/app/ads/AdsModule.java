package app.ads;

import com.xb.topnews.ad.AdsApp;

import app.component.Component;

/**
 * The ads component registered by AdsApp.
 */
public class AdsModule implements Component {
    public final AdsApp app;

    public AdsModule(AdsApp app) {
        this.app = app;
    }
}
