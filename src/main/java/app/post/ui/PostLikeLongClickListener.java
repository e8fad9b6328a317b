/*
 * Opens the like-detail screen for the post shown in a PostHeaderView when a like view is
 * long-pressed, using the pressed view's Integer tag as the starting position.
 */
package app.post.ui;

import android.view.View;

import com.community.app.views.PostLikeDetailActivity;

public class PostLikeLongClickListener implements View.OnLongClickListener {
  public final PostHeaderView view;

  public PostLikeLongClickListener(final PostHeaderView view) {
    this.view = view;
  }

  @Override
  public boolean onLongClick(final View v) {
    // Without a loaded post detail there is no post id to open; returning true still consumes the
    // long press.
    if (PostHeaderView.getPostDetail(view) == null) {
      return true;
    }
    int position = 0;
    Object tag = v.getTag();
    // A missing or non-Integer tag falls back to position 0.
    if (tag instanceof Integer) {
      position = (int) tag;
    }
    v.getContext().startActivity(PostLikeDetailActivity.newIntent(
        v.getContext(), PostHeaderView.getPostDetail(view).getPostId(), position));
    return true;
  }
}
