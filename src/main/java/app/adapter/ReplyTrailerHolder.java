package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the trailer view of ReplyAdapter; the adapter argument is not stored.
 */
public class ReplyTrailerHolder extends RecyclerView.ViewHolder {

    public ReplyTrailerHolder(ReplyAdapter adapter, View itemView) {
        super(itemView);
    }
}
