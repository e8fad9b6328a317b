/*
 * Returns a new intent for MessageActivity; the link parameters are not read, so every link mapped
 * here gives the same intent.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

import com.community.app.views.message.MessageActivity;

public final class MessageRouter implements UrlIntentMapper {
	@Override
	public Intent createIntent(Context context, String[] param) {
		Intent intent = new Intent(context, MessageActivity.class);
		return intent;
	}
}
