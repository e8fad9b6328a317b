/*
 * Forwards a click on a plain view to the activity's options-menu handler with a fixed menu item,
 * so the view behaves as if that item were selected.
 */
package app.personal.ui;

import android.view.MenuItem;
import android.view.View;

import com.community.app.views.personal.EditPersonalInfoActivity;

public class MenuItemClickListener implements View.OnClickListener {
    public final EditPersonalInfoActivity activity;
    public final MenuItem menuItem;

    public MenuItemClickListener(EditPersonalInfoActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        this.activity.onOptionsItemSelected(this.menuItem);
    }
}
