/*
 * Makes the toolbar's navigation button act like the system back key by calling onBackPressed on
 * the activity of its BaToolbarView.
 */
package app.discover.ba;

import android.view.View;

public class ToolbarBackClickListener implements View.OnClickListener {
    public final BaHomepageFragment.BaToolbarView owner;

    public ToolbarBackClickListener(BaHomepageFragment.BaToolbarView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BaHomepageFragment.BaToolbarView.activityOf(owner).onBackPressed();
    }
}
