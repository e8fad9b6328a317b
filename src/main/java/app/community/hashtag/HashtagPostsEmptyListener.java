/*
 * A refresh-complete listener for the hashtag posts screen whose onComplete takes no action.
 */
package app.community.hashtag;

import com.community.app.views.hashtag.HashtagPostsActivity;

import app.post.ui.PullRefreshHeader;

public class HashtagPostsEmptyListener implements PullRefreshHeader.RefreshCompleteListener {
    public HashtagPostsEmptyListener(HashtagPostsActivity activity) {
    }

    @Override
    public void onComplete() {
    }
}
