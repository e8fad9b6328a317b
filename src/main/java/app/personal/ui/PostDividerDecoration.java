/*
 * Decides which rows of the collections list get a divider.
 */
package app.personal.ui;

import android.content.Context;

import app.ui.common.DividerItemDecoration;

public class PostDividerDecoration extends DividerItemDecoration {
  public final CollectionsFragment owner;

  public PostDividerDecoration(CollectionsFragment collectionsFragment, Context context, int orientation) {
    super(context, orientation);
    this.owner = collectionsFragment;
  }

  @Override
  public boolean shouldDrawDivider(int index) {
    // With no posts, no row gets a divider. Example: 4 posts plus the footer make a count of 5, so
    // only index 3 is skipped.
    if (CollectionsFragment.getPosts(this.owner).isEmpty()) {
      return false;
    }
    // no divider on the last post, the item right before the footer
    return index != CollectionsFragment.getAdapter(this.owner).getItemCount() - 2;
  }
}
