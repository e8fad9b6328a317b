/*
 * Wraps the item view for a title row in the recycler; the adapter passed in is accepted but not
 * stored.
 */
package app.discover.ba;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.adapter.FeedsAdapter;

public class BaTitleHolder extends RecyclerView.ViewHolder {


    public BaTitleHolder(FeedsAdapter adapter,View itemView) {
        super(itemView);
    }
}
