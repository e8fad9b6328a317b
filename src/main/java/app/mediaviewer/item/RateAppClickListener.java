/*
 * Dialog button handler that, whichever button was pressed, opens this app's own page through
 * WebPageIntents, using the application context and the running package name.
 */
package app.mediaviewer.item;

import android.content.DialogInterface;

import app.remoteconfig.WebPageIntents;
import com.community.app.views.mediaviewer.MediasViewerActivity;

public class RateAppClickListener implements DialogInterface.OnClickListener {

    public final MediasViewerActivity activity;

    public RateAppClickListener(MediasViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WebPageIntents
                .openAppPage(this.activity.getApplicationContext(),
                        this.activity.getPackageName());
    }
}
