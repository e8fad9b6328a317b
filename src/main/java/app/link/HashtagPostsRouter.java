/*
 * Turns a hashtag link into an intent for that hashtag's posts; null is returned when hashtag_id
 * is absent (default -1), not positive, or parsing throws.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.hashtag.HashtagPostsActivity;

import app.util.UrlBuilder;

public final class HashtagPostsRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			int tagId = UrlBuilder.getIntParam(uri, "hashtag_id", -1);
			if (tagId > 0) {
				intent = HashtagPostsActivity.createIntent(context, tagId);
			}
		} catch (Exception e) {
		}
		return intent;
	}
}
