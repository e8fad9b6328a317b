/*
 * Builds an intent that shows a main tab from the link's tab, index and extra values; absent ones
 * become an empty string or index -1, and none are checked before the intent is built.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.MainTabActivity;

import app.util.UrlBuilder;

public final class MainTabRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			String tabName = UrlBuilder.getStringParam(uri, "tab", "");
			int index = UrlBuilder.getIntParam(uri, "index", -1);
			String extra = UrlBuilder.getStringParam(uri, "extra", "");
			intent = MainTabActivity.buildShowTabIntent(context, tabName, index, extra);
		} catch (Exception e) {
		}
		return intent;
	}
}
