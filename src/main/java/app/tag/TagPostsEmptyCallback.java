/*
 * Refresh-completion listener for the pull header; onComplete returns without doing anything.
 */
package app.tag;

import com.community.app.views.tag.TagPostsActivity;

import app.post.ui.PullRefreshHeader;

public class TagPostsEmptyCallback implements PullRefreshHeader.RefreshCompleteListener {

    public TagPostsEmptyCallback(TagPostsActivity activity) {
    }

    @Override
    public void onComplete() {
    }
}
