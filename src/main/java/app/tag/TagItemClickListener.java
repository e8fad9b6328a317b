/*
 * Picks a tag from the search results. Unless a tag with the same id is already selected, it joins
 * the selected list and layout, and any suggestion with that id leaves the suggestion array and
 * layout. Past the early refusal, the search is closed in every case.
 */
package app.tag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.community.app.net.bean.Tag;
import com.community.app.views.tag.SelectTagActivity;
import com.xb.community.R;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;
import app.ui.common.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectTagActivity activity;

    public TagItemClickListener(SelectTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same refusal as for suggestions: three selected tags, or suggestions not yet loaded,
        // show the max-count toast and leave the search open.
        if (SelectTagActivity.getPresenter(activity).metadata == null
                || SelectTagActivity.getSelectedTags(activity).size() >= 3) {
            ToastHelper.showDefaultToast(activity, R.string.select_tag_max_count, Toast.LENGTH_SHORT);
            return;
        }
        Tag selected = SelectTagActivity.getSearchResults(activity).get(position);
        boolean contains = Stream.of(SelectTagActivity.getSelectedTags(activity)).filter(
                (Predicate<Tag>) t -> t.getTagId() == selected.getTagId()).count() > 0L;
        if (!contains) {
            SelectTagActivity.getSelectedTags(activity).add(selected);
            SelectTagActivity.getSelectedTagsLayout(activity).addTag(selected.getName());
            // A resizable copy, since the fixed-size Arrays.asList view cannot remove entries.
            List<Tag> tags = new ArrayList<>(Arrays.asList(
                    SelectTagActivity.getPresenter(activity).metadata));
            // Only the first suggestion with the matching id is removed, at the same index in the
            // array and the layout. For example, suggestions A, B, C and a result with B's id
            // leave A, C.
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).getTagId() == selected.getTagId()) {
                    tags.remove(i);
                    SelectTagActivity.getTagsLayout(activity).removeTag(i);
                    SelectTagActivity.getPresenter(activity).metadata = tags.toArray(new Tag[0]);
                    break;
                }
            }
        }
        SelectTagActivity.refreshSelectedTagsView(activity);
        SelectTagActivity.cancelSearch(activity);
    }

}
