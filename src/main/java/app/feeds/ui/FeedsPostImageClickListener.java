/*
 * Routes a tap on one image of a post's media grid to the post's view holder. When the holder has
 * its own image-click listener, the tap is forwarded to it along with the current post. Otherwise
 * the holder opens the media itself, using the tapped child view and the host activity.
 */
package app.feeds.ui;

import android.app.Activity;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.PostMedia;

import app.util2.AppUtils;

public class FeedsPostImageClickListener extends PostMediasLayout.OnImageClickListener {

    public final FeedsPostViewHolder holder;

    public FeedsPostImageClickListener(FeedsPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageClick(PostMediasLayout view, int position, PostMedia media) {
        // The holder's listener takes precedence, and the early return skips the default media
        // opening entirely.
        if (holder.getImageClickListener() != null) {
            holder.getImageClickListener().onImageClick(view, holder.getPost(), position, media);
            return;
        }

        // The child view is looked up by the tapped position as its tag.
        PostMediaView imageView = view.findChildByTag(position);
        Activity activity = AppUtils.findHostActivity(view.getContext());
        holder.openMedia(activity, imageView, holder.getPost(), position);
    }

}
