/*
 * Plain holder for a loading row of FeedsAdapter; it keeps only the item view.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(FeedsAdapter adapter, View itemView) {
        super(itemView);
    }
}
