/*
 * Handles taps on tags in a TagContainerLayout for SetAlbumTagActivity. Each tap toggles the tag's
 * selection, recolours its text to match and passes the tag's id to selectOnlyTag. Long clicks,
 * drags and cross clicks do nothing.
 */
package app.album.edit;

import android.graphics.Color;

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.net.bean.TagTree;
import com.community.app.views.album.SetAlbumTagActivity;

import co.lujun.androidtagview.TagView;

public class TagSelectListener implements TagView.OnTagClickListener {
    public final SetAlbumTagActivity activity;
    public final TagContainerLayout tagLayout;
    /**
     * Indexed by the layout's tag position, so it must list tags in the same order that tagLayout
     * shows them.
     */
    public final TagTree[] tags;

    public TagSelectListener(SetAlbumTagActivity activity, TagContainerLayout tagLayout, TagTree[] tags) {
        this.activity = activity;
        this.tagLayout = tagLayout;
        this.tags = tags;
    }

    @Override
    public void onTagLongClick(int position, final String text) {

    }

    @Override
    public void onTagClick(final int position, final String text) {
        tagLayout.toggleSelectTagView(position);
        // Selection is read back after the toggle. Tapping an unselected tag makes checked true
        // and turns its text white. Tapping it again turns the text #414141, yet selectOnlyTag is
        // still called with its id.
        boolean checked = tagLayout.getSelectedTagViewPositions().contains(position);
        int cleanColor = Color.parseColor("#414141");
        tagLayout.getTagView(position).setTagTextColor(checked ? Color.WHITE : cleanColor);
        SetAlbumTagActivity.selectOnlyTag(activity, tags[position].getTagId());
    }

    @Override
    public void onSelectedTagDrag(final int position, final String text) {

    }

    @Override
    public void onTagCrossClick(final int position) {

    }
}
