/*
 * Moves a tapped often-used hashtag into the selection on the hashtag picker. A tap is accepted
 * only when page data is loaded and fewer tags are selected than the page's maximum; otherwise it
 * shows the max-count toast. An accepted tag is marked type 1, added to the selected list and
 * view, and removed from the often-used list and view. A tag whose id is already selected is not
 * added again.
 */
package app.community.hashtag;

import android.widget.Toast;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.HashtagPage;
import com.community.app.views.hashtag.SelectHashtagActivity;
import com.xb.community.R;

import co.lujun.androidtagview.TagView;

import app.ui.common.ToastHelper;

import java.util.List;

public class OftenUsedTagClickListener implements TagView.OnTagClickListener {
    public final SelectHashtagActivity activity;

    public OftenUsedTagClickListener(SelectHashtagActivity activity) {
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
        // With a maximum of 3 and 2 tags selected, for example, the tap is accepted; with 3
        // selected it shows the toast.
        if (((HashtagPageLoader) SelectHashtagActivity.getOftenLoader(this.activity)).data != null
                && SelectHashtagActivity.getSelectedHashtags(this.activity).size()
                < ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getOftenMaxLoader(this.activity)).data).getMaxSelectedAmount()) {
            List<Hashtag> data = ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getOftenListLoader(this.activity)).data).getOftenUsed();
            // The bounds check drops taps on positions the often-used list no longer has.
            if (data != null && position >= 0 && position < data.size()) {
                Hashtag checked = (Hashtag) data.get(position);
                if (Stream.of(SelectHashtagActivity.getSelectedHashtags(this.activity))
                        .filter((Predicate<Hashtag>) input -> checked.getHashtagId() == input.getHashtagId())
                        .count()
                        == 0) {
                    // Type 1 lets SelectedTagRemoveListener return the tag to the often-used group
                    // when it is deselected.
                    checked.setType(1);
                    SelectHashtagActivity.getSelectedHashtags(this.activity).add(checked);
                    SelectHashtagActivity.getSelectedHashtagsView(this.activity).addTag(checked.getName());
                    // The list and the tag view lose the same index, so later positions in both
                    // stay aligned.
                    data.remove(position);
                    SelectHashtagActivity.getOftenHashtagsView(this.activity).removeTag(position);
                }
            }
            // The refresh runs even when nothing was added.
            SelectHashtagActivity.refreshSelectedTags(this.activity);
            return;
        }
        ToastHelper.showDefaultToast(this.activity, R.string.select_hashtag_max_count, Toast.LENGTH_SHORT);
    }
}
