/*
 * Plain holder for an error row of FeedsAdapter; it keeps only the item view.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ErrorViewHolder extends RecyclerView.ViewHolder {
    public ErrorViewHolder(FeedsAdapter adapter, View itemView) {
        super(itemView);
    }
}
