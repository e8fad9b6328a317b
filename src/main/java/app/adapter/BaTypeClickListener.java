/*
 * Handles a click on a BA-style row. It makes that row's position the selected index and calls
 * notifyDataSetChanged so that every row rebinds and the old highlight clears. Only then does it
 * pass the position to the adapter's listener, if one is set.
 */
package app.adapter;

import android.view.View;

public class BaTypeClickListener implements View.OnClickListener {
    private final BaTypeAdapter.BaTypeViewHolder holder;
    private final int position;

    public BaTypeClickListener(BaTypeAdapter.BaTypeViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.selectedIndex = position;
        holder.adapter.notifyDataSetChanged();
        BaTypeAdapter.OnItemClickListener listener = holder.adapter.listener;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
