/*
 * Turns a link into a reply thread intent rooted at post_id, with the root flag false and a null
 * last argument, then adds read_src under "extra.read_src"; null when post_id is not positive or
 * parsing throws.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.postdetail.ReplyPostDetailActivity;

import app.util.UrlBuilder;

public final class ReplyPostDetailRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			long rootId = UrlBuilder.getIntParam(uri, "post_id", -1);
			int readSrc = UrlBuilder.getIntParam(uri, "read_src", 0);
			if (rootId > 0) {
				intent = ReplyPostDetailActivity.createIntentWithRootFlag(context, rootId, false, null);
				intent.putExtra("extra.read_src", readSrc);
			}
		} catch (Exception e) {
		}
		return intent;
	}
}
