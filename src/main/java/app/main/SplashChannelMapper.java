package app.main;

import com.community.app.net.bean.AppConfig;
import com.community.app.views.SplashActivity;

import app.bootstrap.AppConstants;
import app.AppUtils;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;

import j.b.c.e_2;

/**
 * Expects a one-element array whose item is a String, passed as the last registerUser argument.
 */
public class SplashChannelMapper implements e_2<Object[], j.b.e_2<AppConfig>> {

    public SplashChannelMapper(SplashActivity activity) {
    }

    @Override
    public j.b.e_2<AppConfig> apply(Object[] paramArrayOfObject) throws Exception {
        j.b.e_2<AppConfig> localObservable2 = null;

        // Any other array length returns null instead of an observable.
        if (AppUtils.lengthOf(paramArrayOfObject) == 1) {
            String str = (String) paramArrayOfObject[0];
            // True until an app config fetch has been recorded as successful.
            boolean bool = !AppPrefs.isAppConfigSuccess();
            String advertiserId = AppPrefs.getAdvertiserId();
            String appsflyerId = AppPrefs.getAppsflyerId();

            localObservable2 = j.b.e_2.a(CommonUtils.registerUser(AppConstants.appContext, advertiserId, appsflyerId, bool, str));
        }
        return localObservable2;
    }
}
