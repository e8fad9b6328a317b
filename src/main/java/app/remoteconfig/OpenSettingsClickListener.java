/*
 * On a dialog button click, passes the activity's application context and package name to
 * WebPageIntents.open. The dialog and the button index are ignored.
 */
package app.remoteconfig;

import android.app.Activity;
import android.content.DialogInterface;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener{
    public final Activity activity;

    public OpenSettingsClickListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WebPageIntents.open(activity.getApplicationContext(), activity.getPackageName());
    }
}
