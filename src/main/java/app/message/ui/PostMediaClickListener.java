/*
 * Routes taps on a chat message's media grid to the message's view holder: a tap opens the media
 * viewer on the tapped item, and a long press is passed on to the whole message row.
 */
package app.message.ui;

import android.app.Activity;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.PostMedia;

import app.feeds.ui.PostMediaView;
import app.util2.AppUtils;

public class PostMediaClickListener extends PostMediasLayout.OnImageClickListener {
    public final ChatAdapter.MessageViewHolder holder;

    public PostMediaClickListener(ChatAdapter.MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageClick(PostMediasLayout psl, int position, PostMedia data) {
        // The tapped child is found by its position tag.
        PostMediaView child = psl.findChildByTag(position);
        Activity act = AppUtils.findActivity(psl.getContext());
        ChatAdapter.MessageViewHolder.openMediaViewerFor(holder, act, child, position);
    }

    @Override
    public boolean onImageLongClick(PostMediasLayout psl, int position, PostMedia data) {
        return holder.itemView.performLongClick();
    }
}
