package app.album.edit;

import android.graphics.Color;

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.net.bean.TagTree;
import com.community.app.views.album.SetAlbumTagActivity;

import e.a.a.e_2;

/**
 * Click handler for tag chips. tags must line up index for index with the chips shown in
 * tagLayout.
 */
public class TagSelectListener implements e_2.a_2{
    public final SetAlbumTagActivity activity;
    public final TagContainerLayout tagLayout;
    public final TagTree[] tags;

    public TagSelectListener(SetAlbumTagActivity activity, TagContainerLayout tagLayout, TagTree[] tags) {
        this.activity = activity;
        this.tagLayout = tagLayout;
        this.tags = tags;
    }

    @Override
    public void a(int position, final String text) {

    }

    @Override
    public void b(final int position, final String text) {
        tagLayout.d(position);
        // Selection is read after tagLayout.d(position), so the text color follows the state that
        // call leaves: white when selected, #414141 otherwise.
        boolean checked = tagLayout.getSelectedTagViewPositions().contains(position);
        int cleanColor = Color.parseColor("#414141");
        tagLayout.b(position).setTagTextColor(checked ? Color.WHITE : cleanColor);
        // The activity hears about the tag on every click, whether the chip ended selected or not.
        SetAlbumTagActivity.selectOnlyTag(activity, tags[position].getTagId());
    }

    @Override
    public void c(final int position, final String text) {

    }

    @Override
    public void a(final int position) {

    }
}
