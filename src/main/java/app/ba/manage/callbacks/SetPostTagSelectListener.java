package app.ba.manage.callbacks;

import android.graphics.Color;

import co.lujun.androidtagview.TagContainerLayout;

import com.community.app.views.ba.manage.SetPostTagActivity;

import e.a.a.e_2;

/**
 * Only callback b does anything; the other tag events are left empty.
 */
public class SetPostTagSelectListener implements e_2.a_2 {
    public final TagContainerLayout tagLayout;

    public SetPostTagSelectListener(SetPostTagActivity activity, TagContainerLayout taglayout) {
        this.tagLayout = taglayout;
    }

    @Override
    public void a(final int position){}

    @Override
    public void a(final int position, final String text) {
    }

    @Override
    public void b(final int position, final String text) {
        // d(position) runs before the selection is read. Selected tags get white text (-1); others
        // get dark gray.
        this.tagLayout.d(position);
        this.tagLayout.b(position)
                .setTagTextColor((this.tagLayout.getSelectedTagViewPositions()
                        .contains(position)) ? -1 : Color.parseColor("#414141"));
    }

    @Override
    public void c(final int position, final String text) {
    }
}
