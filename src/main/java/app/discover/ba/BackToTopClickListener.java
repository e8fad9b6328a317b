package app.discover.ba;

import android.view.View;

/**
 * Retry button of the home feed error view: back to the top and refresh.
 */
public class BackToTopClickListener implements View.OnClickListener {

    public final HomeFeedsFragment owner;

    public BackToTopClickListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.scrollToTopAndRefresh();
    }
}
