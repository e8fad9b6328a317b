package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the footer view of ReplyListAdapter; the adapter argument is not stored.
 */
public class ReplyFooterViewHolder extends RecyclerView.ViewHolder {

    public ReplyFooterViewHolder(ReplyListAdapter adapter, View itemView) {
        super(itemView);
    }
}
