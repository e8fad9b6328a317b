/*
 * Turns the one-item array from ConfigFetcherAlt into the registration Observable built by
 * CommonUtils.registerUser.
 */
package app.splash;

import app.bootstrap.AppConstants;
import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ConfigMapperAlt implements Function {

    @Override
    public Object apply(Object o) throws Exception {
        Object[] items = (Object[]) o;
        if (AppUtils.lengthOf(items) == 1) {
            String wifiBssid = (String) items[0];

            // isFirstConfig stays true until AppPrefs records a successful config request.
            boolean isFirstConfig = !AppPrefs.isAppConfigSuccess();
            String advertisingId = AppPrefs.getAdvertiserId();
            String appsflyerId = AppPrefs.getAppsflyerId();

            return Observable.create(CommonUtils.registerUser(
                    AppConstants.root, advertisingId, appsflyerId, isFirstConfig, wifiBssid));
        }
        // Any other array size returns null, which concatMap reports as an error instead of a
        // stream.
        return null;
    }
}
