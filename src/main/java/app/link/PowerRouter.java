/*
 * Returns a new intent for PowerActivity; the link parameters are not read, so it is never null.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

import com.xb.lottery.power.PowerActivity;

public final class PowerRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		return new Intent(context, PowerActivity.class);
	}
}
