/*
 * Handles a tap on one thumbnail of a PostMediasLayout by finding the child view tagged with that
 * position. It then opens the holder's media viewer on the host activity, starting at that
 * position.
 */
package app.community.reply;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.PostMedia;

import app.util2.AppUtils;
import app.feeds.ui.PostMediaView;

public class PostMediaClickListener extends PostMediasLayout.OnImageClickListener {

    public final ParentReplyViewHolder holder;

    public PostMediaClickListener(ParentReplyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageClick(PostMediasLayout parentLayout, int pos, PostMedia media) {
        PostMediaView childAt = parentLayout.findChildByTag(pos);
        ParentReplyViewHolder.openMediaViewer(AppUtils.findHostActivity(parentLayout.getContext()), childAt, holder.post, pos);
    }
}
