/*
 * Wraps a reply row view; the adapter argument is accepted but not stored.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ReplyRowHolder extends RecyclerView.ViewHolder {

    public ReplyRowHolder(ReplyListAdapter myAnswerListAdapter, View replyView) {
        super(replyView);
    }
}
