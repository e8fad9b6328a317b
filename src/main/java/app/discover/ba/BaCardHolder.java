/*
 * Wraps a board card item view for the recycler; the adapter passed in is accepted but not stored.
 */
package app.discover.ba;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.adapter.FeedsAdapter;

public class BaCardHolder extends RecyclerView.ViewHolder {

    public BaCardHolder(FeedsAdapter adapter,View itemView) {
        super(itemView);
    }
}
