/*
 * A tag tap toggles its selection and recolors the tag's text to match the new state; cross,
 * long-click and drag events do nothing. The activity argument is accepted but not stored.
 */
package app.ba.manage.callbacks;

import android.graphics.Color;

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.views.ba.manage.SetPostTagActivity;

import co.lujun.androidtagview.TagView;

public class SetPostTagSelectListener implements TagView.OnTagClickListener {
    public final TagContainerLayout tagLayout;

    public SetPostTagSelectListener(SetPostTagActivity activity, TagContainerLayout taglayout) {
        this.tagLayout = taglayout;
    }

    @Override
    public void onTagCrossClick(final int position){}

    @Override
    public void onTagLongClick(final int position, final String text) {
    }

    @Override
    public void onTagClick(final int position, final String text) {
        this.tagLayout.toggleSelectTagView(position);
        // Selection is read after the toggle, so the color shows the new state: selected tags get
        // -1, which as an ARGB int is opaque white (0xFFFFFFFF), and unselected tags get the
        // parsed hex color.
        this.tagLayout.getTagView(position)
                .setTagTextColor((this.tagLayout.getSelectedTagViewPositions()
                        .contains(position)) ? -1 : Color.parseColor("#414141"));
    }

    @Override
    public void onSelectedTagDrag(final int position, final String text) {
    }
}
