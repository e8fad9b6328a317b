/*
 * Turns a link into a keno screen intent for order_id; a missing order_id is passed on as 0 rather
 * than rejected, so only a parse failure leaves the result null.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xb.lottery.keno.KenoActivity;

import app.util.UrlBuilder;

public final class KenoOrderRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = null;
		String url = param[0];
		try {
			Uri uri = Uri.parse(url);
			int orderId = UrlBuilder.getIntParam(uri, "order_id", 0);
			intent = KenoActivity.createIntent(context, orderId);
		} catch (Exception e) {
		}
		return intent;
	}
}
