/*
 * Turns the single-item array produced at subscribe time into the config request. Item 0 is read
 * as the Wi-Fi BSSID string. The request comes from CommonUtils.registerUser, built from the root
 * constant, the ids from getAdvertiserId and getAppsflyerId, and a first-config flag. Input of any
 * other length yields null instead of an Observable.
 */
package app.main;

import com.community.app.net.bean.AppConfig;
import com.community.app.views.MainTabActivity;

import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class MainTabChannelMapper implements Function<Object[], Observable<AppConfig>> {

    /**
     * The activity argument is not kept.
     */
    public MainTabChannelMapper(MainTabActivity activity) {
    }

    @Override
    public Observable<AppConfig> apply(Object[] items) throws Exception {
        new StringBuilder("subscribe accept channel: ").append(Thread.currentThread().getName()).toString();
        Observable<AppConfig> observable = null;
        if (AppUtils.lengthOf(items) == 1) {
            String wifiBssid = (String) items[0];
            // Stays true until AppPrefs records a successful config, so every request before the
            // first success is flagged as a first config.
            boolean isFirstConfig = !AppPrefs.isAppConfigSuccess();
            String advertiserId = AppPrefs.getAdvertiserId();
            String appsflyerId = AppPrefs.getAppsflyerId();
            observable = Observable.create(CommonUtils.registerUser(AppConstants.root, advertiserId, appsflyerId, isFirstConfig, wifiBssid));
        }
        return observable;
    }
}
