/*
 * Extends ReplyListAdapter to build the view holder for each reply-list view type. Header and
 * trailer holders wrap the inherited views, the footer gets a fresh FrameLayout, reply rows get
 * expanded reply holders, and all other types go to richAdapter. Parent replies use an extended
 * holder that carries parentPostId.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.ReplyPost;
import com.xb.community.R;

import app.util.Logger;
import app.community.reply.ExtendedReplyViewHolder;
import app.community.reply.ReplyViewHolder;
import app.community.reply.ParentReplyViewHolder;

import java.util.List;

public class ReplyAdapter extends ReplyListAdapter {

    /**
     * Copied into each parent-reply holder when it is created, so it must be set before those rows
     * are built; a later change does not reach existing holders.
     */
    public long parentPostId;

    public ReplyAdapter(List<ReplyPost> replies) {
        super(replies);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This check runs first and returns, so parent-reply rows use the listitem_reply layout
        // with ExtendedReplyViewHolder and the shared mediaViewPool.
        if (viewType == replyParentType) {
            View v = Logger.inflate(parent, R.layout.listitem_reply, parent, false);
            ParentReplyViewHolder holder = new ExtendedReplyViewHolder(v, mediaViewPool);
            holder.parentPostId = parentPostId;
            return holder;
        }
        RecyclerView.ViewHolder holder = null;
        if (viewType == -3) {
            // Header and trailer holders wrap the inherited views directly, without a container.
            holder = new ReplyHeaderHolder(this, headerView);
        } else if (viewType == -4) {
            holder = new ReplyTrailerHolder(this, trailerView);
        } else if (viewType == -2) {
            // A new container for each footer holder; footerContainer ends up pointing at the
            // latest one.
            footerContainer = new FrameLayout(parent.getContext());
            footerContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new ReplyFooterHolder(this, footerContainer);
        } else if (viewType == replyParentType) {
            View v = Logger.inflate(parent, R.layout.listitem_reply_parent, parent, false);
            ParentReplyViewHolder replyViewHolder = new ParentReplyViewHolder(v, mediaViewPool);
            holder = replyViewHolder;
            replyViewHolder.setExpanded(true);
        } else if (viewType == replyChildType) {
            View v = Logger.inflate(parent, R.layout.listitem_reply_child, parent, false);
            ReplyViewHolder replyViewHolder = new ReplyViewHolder(v);
            holder = replyViewHolder;
            replyViewHolder.setExpanded(true);
        } else {
            // Any other type is created by richAdapter's own onCreateViewHolder.
            holder = richAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

}
