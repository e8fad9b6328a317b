/*
 * Builds an intent to start a post in the ba given by ba_id, passing ba_name and the post types
 * read from the comma-separated post_types value; null is returned when ba_id is not positive or
 * parsing throws.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.postcreate.CreatePostBeginActivity;

import app.util.UrlBuilder;

public final class CreatePostBeginRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			long baId = UrlBuilder.getIntParam(uri, "ba_id", -1);
			String baName = UrlBuilder.getStringParam(uri, "ba_name", null);
			String typeArray = UrlBuilder.getStringParam(uri, "post_types", null);
			int[] postTypes = null;
			if (typeArray != null) {
				// Each entry is parsed alone, so "1,x,3" gives {1, 0, 3}; an empty value splits
				// into one empty entry and gives {0}, not the default.
				String[] types = typeArray.split(",");
				postTypes = new int[types.length];
				for (int i = 0; i < types.length; i ++) {
					// entries that are not numbers stay 0
					try {
						postTypes[i] = Integer.parseInt(types[i]);
					} catch (Exception e) {
					}
				}
			}
			// Only an absent post_types reaches this default of {1, 3}.
			if (null == postTypes) {
				postTypes = new int[2];
				postTypes[0] = 1;
				postTypes[1] = 3;
			}
			if (baId > 0) {
				intent = CreatePostBeginActivity.createIntentForBa(context, baId, baName, postTypes);
			}
		} catch (Exception e) {
		}
		return intent;
	}
}
