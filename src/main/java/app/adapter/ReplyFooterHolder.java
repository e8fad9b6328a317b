package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the footer view of ReplyAdapter; the adapter argument is not stored.
 */
public class ReplyFooterHolder extends RecyclerView.ViewHolder {

    public ReplyFooterHolder(ReplyAdapter adapter, View itemView) {
        super(itemView);
    }
}
