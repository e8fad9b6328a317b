package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the header view of ReplyAdapter; the adapter argument is not stored.
 */
public class ReplyHeaderHolder extends RecyclerView.ViewHolder {

    public ReplyHeaderHolder(ReplyAdapter adapter, View itemView) {
        super(itemView);
    }
}
