/*
 * Forwards clicks to FeedsAdapter's item click listener, looked up at click time, so a listener
 * set later still receives them; without one, the click is ignored.
 */
package app.adapter;

import android.view.View;

public class WrapperClickListener implements View.OnClickListener {

    private final FeedsAdapter adapter;

    public WrapperClickListener(FeedsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (FeedsAdapter.getItemClickListener(adapter) != null) {
            FeedsAdapter.getItemClickListener(adapter).onClick(v);
        }
    }
}
