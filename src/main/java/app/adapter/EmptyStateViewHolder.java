/*
 * Plain holder for an empty-state row of FeedsAdapter; it keeps only the item view.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyStateViewHolder extends RecyclerView.ViewHolder {
    public EmptyStateViewHolder(FeedsAdapter adapter, View itemView) {
        super(itemView);
    }
}
