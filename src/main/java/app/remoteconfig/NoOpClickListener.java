/*
 * Dialog button listener that ignores both the dialog and the button index.
 */
package app.remoteconfig;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op
    }
}
