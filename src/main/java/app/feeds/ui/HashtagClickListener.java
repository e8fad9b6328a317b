/*
 * Handles taps in a post's hashtag row by finding the tapped hashtag by its position in the
 * holder's post, then starting the hashtag posts screen from the anchor view's context.
 */
package app.feeds.ui;

import android.content.Intent;
import android.view.View;

import com.community.app.net.bean.Hashtag;
import com.community.app.views.hashtag.HashtagPostsActivity;

import co.lujun.androidtagview.TagView;

/**
 * Opens the hashtag page for a hashtag tapped in the post's hashtag row. Long presses, drags and
 * cross taps do nothing.
 */
public class HashtagClickListener implements TagView.OnTagClickListener {

    public final FeedsPostViewHolder holder;
    public final View anchorView;

    public HashtagClickListener(FeedsPostViewHolder holder, View anchorView) {
        this.holder = holder;
        this.anchorView = anchorView;
    }

    @Override
    public void onTagCrossClick(int beginIndex) {

    }

    @Override
    public void onTagClick(int beginIndex, String hashtagName) {
        // The tag index is used, not the tapped name, so it must fall inside the post's hashtag
        // array. For example, index 3 with three hashtags is ignored, as is a missing post or
        // array.
        if (holder.post != null && holder.post.getHashtags() != null && beginIndex >= 0 && beginIndex < holder.post.getHashtags().length) {
            Hashtag hashtag = holder.post.getHashtags()[beginIndex];
            Intent intent = HashtagPostsActivity.createIntent(anchorView.getContext(), hashtag.getHashtagId());
            // Nothing starts if the factory returns no intent.
            if (intent != null) {
                anchorView.getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void onTagLongClick(int beginIndex, String at) {

    }

    @Override
    public void onSelectedTagDrag(int beginIndex, String at) {

    }
}
