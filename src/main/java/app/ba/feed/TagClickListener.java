/*
 * Forwards a tag click in the expanded panel to QualifiedPostsFragment. The tag index is shifted
 * by one past "all" to get the strip position, the strip's selection and scroll are synced, and
 * the panel is collapsed. Cross, long-click and drag callbacks do nothing.
 */
package app.ba.feed;

import co.lujun.androidtagview.TagView;

public class TagClickListener implements TagView.OnTagClickListener {

    public final QualifiedPostsFragment fragment;

    public TagClickListener(QualifiedPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagCrossClick(int position) {

    }

    @Override
    public void onTagLongClick(int position, String text) {

    }

    @Override
    public void onTagClick(int position, String text) {
        final QualifiedPostsFragment fg = fragment;
        // Tag 0 becomes strip position 1, the first type that came from the arguments.
        fg.onItemClick(position + 1);
        if (QualifiedPostsFragment.getAdapter(fg).selectedIndex != position + 1) {
            QualifiedPostsFragment.getAdapter(fg).selectedIndex = position + 1;
            QualifiedPostsFragment.getAdapter(fg).notifyDataSetChanged();
        }
        QualifiedPostsFragment.getLayoutManager(fg).scrollToPosition(position + 1);
        QualifiedPostsFragment.collapseTags(fg);
    }

    @Override
    public void onSelectedTagDrag(int position, String text) {

    }
}
