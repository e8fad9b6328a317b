/*
 * Plain holder for the rec ba list row: it passes itemView to the base class and keeps no
 * reference to the adapter.
 */
package app.discover.ba;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.adapter.FeedsAdapter;

public class RecBaListHolder extends RecyclerView.ViewHolder {

    @SuppressWarnings("unused")
    public RecBaListHolder(FeedsAdapter feedsAdapter, View itemView) {
        super(itemView);
    }
}
