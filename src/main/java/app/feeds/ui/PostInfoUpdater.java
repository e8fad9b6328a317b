/*
 * Observer that copies the summary and hashtags of a changed post into the post held by the
 * holder, without rebinding any view. It does nothing while the holder has no post.
 */
package app.feeds.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostSummary;

import app.util.observe.ValueObserver;
import app.util.observe.ObservableValue;

public class PostInfoUpdater extends ValueObserver {

    public final PostViewHolder holder;

    public PostInfoUpdater(PostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ObservableValue value, Object newValue) {
        FeedsPost post = (FeedsPost) newValue;
        if (PostViewHolder.getPost(holder) != null) {
            PostSummary summary = post.getPostSummary();
            PostViewHolder.getPost(holder).setPostSummary(summary);
            PostViewHolder.getPost(holder).setHashtags(post.getHashtags());
        }
    }
}
