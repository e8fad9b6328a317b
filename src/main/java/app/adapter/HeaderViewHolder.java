/*
 * Plain holder for the header row of BaMemberAdapter; it keeps only the item view.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(BaMemberAdapter adapter, View itemView) {
        super(itemView);
    }
}
