/*
 * Contract for handlers that decide whether they accept a link and can build the intent that opens
 * it.
 */
package app.link;

import android.content.Context;
import android.content.Intent;

public interface DeepLinkHandler {

    boolean matchesMap(String url);

    Intent buildMapIntent(Context context, String link);
}
