/*
 * Adds a tapped search suggestion to the selected hashtags on the picker. The tap is accepted only
 * when page data is loaded and fewer tags are selected than the page's maximum; otherwise it shows
 * the max-count toast. Unlike the often-used and hot handlers, it doesn't set the tag's type and
 * leaves the suggestion list unchanged. After an accepted tap it refreshes the selected tags and
 * clears the search.
 */
package app.community.hashtag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.HashtagPage;
import com.community.app.views.hashtag.SelectHashtagActivity;
import com.xb.community.R;

import app.ui.common.ToastHelper;

public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final SelectHashtagActivity activity;

    public SearchResultClickListener(SelectHashtagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (((HashtagPageLoader) SelectHashtagActivity.getSearchCheckLoader(this.activity)).data != null
                && SelectHashtagActivity.getSelectedHashtags(this.activity).size()
                < ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getSearchMaxLoader(this.activity)).data).getMaxSelectedAmount()) {
            // pos indexes the activity's suggestion list, which backs the clicked adapter view.
            Hashtag checked = (Hashtag) SelectHashtagActivity.getSuggestedHashtags(this.activity).get(pos);
            // An already selected id is not added again, but the search is still cleared.
            if (Stream.of(SelectHashtagActivity.getSelectedHashtags(this.activity))
                    .filter((Predicate<Hashtag>) input -> checked.getHashtagId() == input.getHashtagId())
                    .count()
                    == 0) {
                SelectHashtagActivity.getSelectedHashtags(this.activity).add(checked);
                SelectHashtagActivity.getSelectedHashtagsView(this.activity).addTag(checked.getName());
            }
            SelectHashtagActivity.refreshSelectedTags(this.activity);
            SelectHashtagActivity.clearSearch(this.activity);
            return;
        }
        ToastHelper.showDefaultToast(this.activity, R.string.select_hashtag_max_count, Toast.LENGTH_SHORT);
    }
}
