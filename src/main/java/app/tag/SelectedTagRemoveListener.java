/*
 * Handles taps on the already-selected tags. The first tap on a tag marks it; a second tap on the
 * marked tag removes it from the selection and returns it to the suggestion list and its layout.
 */
package app.tag;

import com.community.app.net.bean.Tag;
import com.community.app.views.tag.SelectTagActivity;

import co.lujun.androidtagview.TagView;

import app.bootstrap.AppUtils;

public class SelectedTagRemoveListener implements TagView.OnTagClickListener {
    public final SelectTagActivity activity;

    public SelectedTagRemoveListener(SelectTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagCrossClick(int position) {

    }

    @Override
    public void onTagLongClick(int position, String tag) {

    }

    @Override
    public void onTagClick(int position, String tag) {
        // Example: tapping position 1 stores index 1, and tapping it again removes that tag and
        // resets the index to -1. Tapping position 2 instead only moves the mark.
        if (position == SelectTagActivity.getSelectedIndex(activity)) {
            Tag removed = SelectTagActivity.getSelectedTags(activity).remove(position);
            SelectTagActivity.getSelectedTagsLayout(activity).removeTag(position);
            if (SelectTagActivity.getPresenter(activity).metadata != null) {
                // The removed tag is appended, so it becomes the last entry of both the suggestion
                // array and the suggestion layout, and their indices stay aligned.
                Tag[] suggested = AppUtils.concat(
                        SelectTagActivity.getPresenter(activity).metadata,
                        new Tag[]{removed});
                SelectTagActivity.getPresenter(activity).metadata = suggested;
            }
            SelectTagActivity.getTagsLayout(activity).addTag(removed.getName());
            SelectTagActivity.setSelectedIndex(activity, -1);

        } else {
            SelectTagActivity.setSelectedIndex(activity, position);
        }
        SelectTagActivity.refreshSelectedTagsView(activity);
    }

    @Override
    public void onSelectedTagDrag(int position, String tag) {

    }

}
