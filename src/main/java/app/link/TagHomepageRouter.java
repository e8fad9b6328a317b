/*
 * Turns a tag link into a tag homepage intent with tag_id and tag_type (default 0); null is
 * returned when tag_id is absent (default -1), not positive, or parsing throws.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.tag.TagHomepageActivity;

import app.util.UrlBuilder;

public final class TagHomepageRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			int tagId = UrlBuilder.getIntParam(uri, "tag_id", -1);
			int tagType = UrlBuilder.getIntParam(uri, "tag_type", 0);
			if (tagId > 0) {
				intent = TagHomepageActivity.createIntent(context, tagId, tagType);
			}
		} catch (Exception e) {
		}
		return intent;
	}
}
