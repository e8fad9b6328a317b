/*
 * Wraps a reply view for the list; the adapter argument is not stored.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ReplyViewHolder extends RecyclerView.ViewHolder {

    public ReplyViewHolder(ReplyListAdapter myAnswerListAdapter, View replyView) {
        super(replyView);
    }
}
