/*
 * Contract for turning the regex match parts of a link into an intent, with params[0] holding the
 * full matched url.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

public interface UrlIntentMapper {
    /**
     * @return 返回为null代表条件不满足，不创建Intent
     */
    Intent createIntent(Context context, String[] params);
}
