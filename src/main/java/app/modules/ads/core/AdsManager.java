package app.modules.ads.core;

import android.app.Application;

import ads.sdk.SdkCallback;
import app.ads.RequestFactory;

/**
 * The app's side of the ad SDK: the application, and the request factory the SDK makes its
 * requests with.
 */
public class AdsManager {
    public static AdsManager instance;

    public Application application;
    public SdkCallback sdkCallback = new RequestFactory();
}
