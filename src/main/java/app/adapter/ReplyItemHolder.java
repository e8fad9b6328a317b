/*
 * Wraps a reply item view; the adapter argument is accepted but not stored.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ReplyItemHolder extends RecyclerView.ViewHolder {

    public ReplyItemHolder(ReplyListAdapter myAnswerListAdapter, View replyView) {
        super(replyView);
    }
}
