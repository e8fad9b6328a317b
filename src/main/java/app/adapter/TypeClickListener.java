/*
 * Handles a click on a qualified-post row. It makes that position the selected index and calls
 * notifyDataSetChanged so that every row rebinds its highlight. Only then does it pass the
 * position to the adapter's listener, if one is set.
 */
package app.adapter;

import android.view.View;

public class TypeClickListener implements View.OnClickListener {
    private final BaTypeAdapter.QualifiedPostViewHolder holder;
    private final int position;

    public TypeClickListener(BaTypeAdapter.QualifiedPostViewHolder holder, int position) {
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
