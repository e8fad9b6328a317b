/*
 * Starts the login activity from a list activity with request code 10001, which
 * MvpListActivity.onActivityResult checks to hide its login view and reload.
 */
package app.mvp;

import android.content.Intent;
import android.view.View;

import app.ui.LoginFacebookLauncher;

public class ActivityLoginClickListener implements View.OnClickListener {

    public final MvpListActivity activity;

    public ActivityLoginClickListener(MvpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = LoginFacebookLauncher.createLoginIntent(activity.getApplicationContext(), null);
        activity.startActivityForResult(intent,10001);
    }
}
