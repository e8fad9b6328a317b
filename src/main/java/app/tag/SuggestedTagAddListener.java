/*
 * Moves a tapped suggestion into the selection. The tag is added to the selected list and layout
 * and removed from both the suggestion array and its layout at the same position; the
 * selected-tags view is then refreshed.
 */
package app.tag;

import android.widget.Toast;

import com.community.app.net.bean.Tag;
import com.community.app.views.tag.SelectTagActivity;
import com.xb.community.R;

import co.lujun.androidtagview.TagView;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;
import app.ui.common.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuggestedTagAddListener implements TagView.OnTagClickListener {
    public final SelectTagActivity activity;

    public SuggestedTagAddListener(SelectTagActivity activity) {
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
        // Refuses with the max-count toast when three tags are already selected, and also when
        // suggestions have not been loaded yet.
        if (SelectTagActivity.getPresenter(activity).metadata == null
                || SelectTagActivity.getSelectedTags(activity).size() >= 3) {
            ToastHelper.showDefaultToast(activity, R.string.select_tag_max_count, Toast.LENGTH_SHORT);
            return;
        }
        Tag[] suggested = SelectTagActivity.getPresenter(activity).metadata;
        // Out-of-range positions change nothing but still reach the refresh below.
        if (suggested != null && position >= 0 && position < suggested.length) {
            // Arrays.asList is fixed-size, so copying it into an ArrayList is what allows the
            // remove below.
            List<Tag> tags = new ArrayList<>(Arrays.asList(suggested));
            Tag selected = tags.get(position);
            // A tag that is already selected, compared by tag id, stays where it is.
            boolean contains = Stream.of(SelectTagActivity.getSelectedTags(activity)).filter(
                    (Predicate<Tag>) t -> t.getTagId() == selected.getTagId()).count() > 0L;
            if (!contains) {
                SelectTagActivity.getSelectedTags(activity).add(selected);
                SelectTagActivity.getSelectedTagsLayout(activity).addTag(selected.getName());
                // Removing the same index from the list and the layout keeps them aligned. For
                // example, suggestions A, B, C with position 1 tapped leave A, C and select B.
                tags.remove(position);
                SelectTagActivity.getTagsLayout(activity).removeTag(position);
                SelectTagActivity.getPresenter(activity).metadata = tags.toArray(new Tag[0]);
            }
        }
        SelectTagActivity.refreshSelectedTagsView(activity);
    }

    @Override
    public void onSelectedTagDrag(int position, String tag) {

    }

}
