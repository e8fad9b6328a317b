/*
 * Handles taps on selected hashtags with two steps. The first tap on a tag highlights it by
 * storing its index. A second tap on the highlighted tag removes it and returns it to its group,
 * then clears the highlight. Both cases end by refreshing the selected tags.
 */
package app.community.hashtag;

import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.HashtagPage;
import com.community.app.views.hashtag.SelectHashtagActivity;

import co.lujun.androidtagview.TagView;

public class SelectedTagRemoveListener implements TagView.OnTagClickListener {
    public final SelectHashtagActivity activity;

    public SelectedTagRemoveListener(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagCrossClick(int position) {
    }

    @Override
    public void onTagLongClick(int position, String tag) {
    }

    @Override
    public void onSelectedTagDrag(int position, String tag) {
    }

    @Override
    public void onTagClick(int position, String tag) {
        // a click on the already highlighted tag removes it and gives it back to its group
        if (position == SelectHashtagActivity.getSelectedIndex(this.activity)) {
            // The tag is removed from the list and the view at the same index, so the two stay
            // aligned.
            Hashtag removed = (Hashtag) SelectHashtagActivity.getSelectedHashtags(this.activity).remove(position);
            SelectHashtagActivity.getSelectedHashtagsView(this.activity).removeTag(position);
            // A type 1 tag returns to the often-used group and a type 2 tag to the hot group; a
            // tag of any other type, such as a search result, simply leaves the selection.
            if (removed.getType() == 1) {
                // The tag goes back into the page's list only when the page and that list exist,
                // but the group view always gets it back.
                if (((HashtagPageLoader) SelectHashtagActivity.getOftenCheckLoader(this.activity)).data != null
                        && ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getOftenReadLoader(this.activity)).data).getOftenUsed() != null) {
                    ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getOftenAddLoader(this.activity)).data).getOftenUsed().add(removed);
                }
                SelectHashtagActivity.getOftenHashtagsView(this.activity).addTag(removed.getName());
            } else if (removed.getType() == 2) {
                if (((HashtagPageLoader) SelectHashtagActivity.getHotCheckLoader(this.activity)).data != null
                        && ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getHotReadLoader(this.activity)).data).getHot() != null) {
                    ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getHotAddLoader(this.activity)).data).getHot().add(removed);
                }
                SelectHashtagActivity.getHotHashtagsView(this.activity).addTag(removed.getName());
            }
            // -1 means no tag is highlighted, so the next tap highlights again instead of
            // removing.
            SelectHashtagActivity.setSelectedIndex(this.activity, -1);
        } else {
            // Tapping a different tag moves the highlight there without removing anything.
            SelectHashtagActivity.setSelectedIndex(this.activity, position);
        }
        SelectHashtagActivity.refreshSelectedTags(this.activity);
    }
}
