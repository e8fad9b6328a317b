/*
 * Opens the tag homepage for a tag tapped in a TagTreeAdapter row. The tag is looked up from the
 * holder's current tree at click time, so it stays correct after the holder is reused. The cross,
 * long-click and drag callbacks do nothing.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.adapter.TagTreeAdapter.TagViewHolder;

import com.community.app.net.bean.Tag;
import com.community.app.views.tag.TagHomepageActivity;

import co.lujun.androidtagview.TagView;

public class TagClickListener implements TagView.OnTagClickListener {

    private final TagViewHolder holder;
    private final View view;

    public TagClickListener(TagViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onTagCrossClick(int position) {

    }

    // Position 0 is the "all" tag of the tree, the rest are its children.
    @Override
    public void onTagClick(int position, String s) {
        // Matches the list built at bind time, where "all" sits at index 0; for example, position
        // 2 maps to children[1].
        Tag tag = position > 0 ? TagViewHolder.getTag(holder).getChildren()[position - 1] : TagViewHolder.getTag(holder);
        Intent it = TagHomepageActivity.createIntent(view.getContext(), tag.getTagId(), tag.getTagType());
        // No activity starts when no intent is returned.
        if (it != null) {
            view.getContext().startActivity(it);
        }
    }

    @Override
    public void onTagLongClick(int position, String s) {

    }

    @Override
    public void onSelectedTagDrag(int position, String s) {

    }
}
