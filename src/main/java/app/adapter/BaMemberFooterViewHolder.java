/*
 * Holds the footer container row of BaMemberAdapter; the adapter argument is not kept.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaMemberFooterViewHolder extends RecyclerView.ViewHolder {
    public BaMemberFooterViewHolder(BaMemberAdapter adapter, View itemView) {
        super(itemView);
    }
}
