/*
 * Turns an album link, given as the first parameter, into an album homepage intent; it returns
 * null when album_id is absent (default -1), not positive, or parsing throws.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.views.album.AlbumHomepageActivity;

import app.util.UrlBuilder;

public final class AlbumHomepageRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			int albumId = UrlBuilder.getIntParam(uri, "album_id", -1);
			if (albumId > 0) {
				intent = AlbumHomepageActivity.newIntent(context, albumId);
			}
		} catch (Exception e) {
		}
		return intent;
	}
}
