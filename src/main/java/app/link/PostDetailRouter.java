/*
 * Turns a post link into a post detail intent, carrying read_src (default 0) along with post_id;
 * null comes back when post_id is absent (default -1), not positive, or parsing throws.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.postdetail.PostDetailActivity;

import app.util.UrlBuilder;

public final class PostDetailRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			long postId = UrlBuilder.getIntParam(uri, "post_id", -1);
			int readSrc = UrlBuilder.getIntParam(uri, "read_src", 0);
			if (postId > 0) {
				intent = PostDetailActivity.createIntent(context, postId, readSrc);
			}
		} catch (Exception e) {
		}
		return intent;
	}
}
