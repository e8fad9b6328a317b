/*
 * Returns a new intent for MegaActivity; the link parameters are not read, so it is never null.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

import com.xb.lottery.mega.MegaActivity;

public final class MegaRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		return new Intent(context, MegaActivity.class);
	}
}
