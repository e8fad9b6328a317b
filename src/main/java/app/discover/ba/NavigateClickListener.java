/*
 * Opens the system wireless settings screen from the owning fragment on each click, with no check
 * of the current connection state.
 */
package app.discover.ba;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Network-settings button of the home feed error view.
 */
public class NavigateClickListener implements View.OnClickListener {

    public final HomeFeedsFragment owner;

    public NavigateClickListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
