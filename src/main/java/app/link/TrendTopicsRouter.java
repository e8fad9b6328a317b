/*
 * Returns a new intent for TrendTopicsActivity; the link parameters are not read, so every link
 * mapped here gives the same intent.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

import com.community.app.views.search.TrendTopicsActivity;

public final class TrendTopicsRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = new Intent(context, TrendTopicsActivity.class);
		return intent;
	}
}
