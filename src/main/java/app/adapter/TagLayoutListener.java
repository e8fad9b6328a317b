/*
 * Runs after each layout of a tag row's tag container. Once the container has a non-zero height,
 * the listener removes itself, so it acts once for each bind. If the tags are taller than 60dp,
 * they are limited to two lines and the expand button is shown.
 */
package app.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import app.adapter.TagTreeAdapter.TagViewHolder;
import app.util.Logger;

public class TagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TagViewHolder holder;

    public TagLayoutListener(TagViewHolder holder) {
        this.holder = holder;
    }

    // Collapses the tags to two lines and shows the expand button when they are taller than 60dp.
    @Override
    public void onGlobalLayout() {
        int height = TagViewHolder.getTagsContainer(holder).getHeight();
        // While the height is still 0, the listener stays registered and waits for the next layout
        // pass.
        if (height > 0) {
            TagViewHolder.getTagsContainer(holder).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (height > (int)Logger.toPixels(holder.itemView, TypedValue.COMPLEX_UNIT_DIP, 60F)) {
            // The same tag list is set again before the two-line limit; the expand button in
            // TagViewHolder reverses this.
            TagViewHolder.getTagsContainer(holder).setTags(TagViewHolder.getTagsContainer(holder).getTags());
            TagViewHolder.getTagsContainer(holder).setMaxLines(2);
            TagViewHolder.getExpandButton(holder).setVisibility(View.VISIBLE);
        }
    }
}
