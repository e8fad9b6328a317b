/*
 * RxJava consumer that applies a fetched AppConfig to MainTabActivity, but only while the activity
 * is not finishing. It reports location when that is enabled, triggers a device-info upload,
 * refreshes the user for a logged-in config, and then pushes the config into the tabs.
 */
package app.main;

import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;
import com.community.app.views.MainTabActivity;

import io.reactivex.functions.Consumer;

/**
 * Handles the fetched app config for {@link MainTabActivity}.
 */
public class AppConfigConsumer implements Consumer {
	public final MainTabActivity activity;

	public AppConfigConsumer(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(Object obj) throws Exception {
		AppConfig appConfig = (AppConfig) obj;
		if (!MainTabActivity.isActivityFinishing(activity)) {
			long startTime = System.currentTimeMillis();
			MainTabActivity.reportLocationIfEnabled(activity.getApplicationContext());
			MainTabActivity.triggerUploadDeviceInfo(activity);
			// A user id of 0 or below skips the user refresh.
			if (appConfig.getUserId() > 0) {
				XApplication.instance.getComponent().refreshUser();
			}
			activity.applyConfigToTabs(appConfig);
			StringBuilder sb = new StringBuilder();
			sb.append("fetchAppConfig accept. used: ");
			sb.append(System.currentTimeMillis() - startTime);
			sb.append("ms, ");
			sb.append(Thread.currentThread().getName());
			sb.toString();
		}
	}
}
