package app.main;

import com.community.app.net.bean.AppConfig;
import com.community.app.views.MainTabActivity;

import app.bootstrap.AppConstants;
import app.AppUtils;
import app.common.util.CommonUtils;
import app.prefs.AppPrefs;

import j.b.c.e_2;

/**
 * Expects a one-element array whose only item is a String, and passes it as the last registerUser
 * argument.
 */
public class MainTabChannelMapper implements e_2<Object[], j.b.e_2<AppConfig>> {

    public MainTabChannelMapper(MainTabActivity paramActivity) {
    }

    @Override
    public j.b.e_2<AppConfig> apply(Object[] paramArrayOfObject) throws Exception {
        String tag = MainTabActivity.TAG;
        new StringBuilder("subscribe accept channel: ").append(Thread.currentThread().getName()).toString();
        j.b.e_2<AppConfig> localObject = null;
        // Any other array length returns null instead of an observable.
        if (AppUtils.lengthOf(paramArrayOfObject) == 1) {
            String str = (String) paramArrayOfObject[0];
            // True until an app config fetch has been recorded as successful.
            boolean b = !AppPrefs.isAppConfigSuccess();
            String advertiserId = AppPrefs.getAdvertiserId();
            String appsflyerId = AppPrefs.getAppsflyerId();
            localObject = j.b.e_2.a(CommonUtils.registerUser(AppConstants.appContext, advertiserId, appsflyerId, b, str));
        }
        return localObject;
    }
}
