/*
 * Moves a tapped hot hashtag into the selection on the hashtag picker. A tap is accepted only when
 * page data is loaded and fewer tags are selected than the page's maximum; otherwise it shows the
 * max-count toast. An accepted tag is marked type 2, added to the selected list and view, and
 * removed from the hot list and view. A tag whose id is already selected is not added again.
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

public class HotTagClickListener implements TagView.OnTagClickListener {
    public final SelectHashtagActivity activity;

    public HotTagClickListener(SelectHashtagActivity activity) {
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
        // With a maximum of 5 and 5 tags selected, for example, the tap falls through to the
        // toast.
        if (((HashtagPageLoader) SelectHashtagActivity.getHotLoader(this.activity)).data != null
                && SelectHashtagActivity.getSelectedHashtags(this.activity).size()
                < ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getHotMaxLoader(this.activity)).data).getMaxSelectedAmount()) {
            List<Hashtag> data = ((HashtagPage) ((HashtagPageLoader) SelectHashtagActivity.getHotListLoader(this.activity)).data).getHot();
            // The bounds check drops taps on positions the hot list no longer has.
            if (data != null && position >= 0 && position < data.size()) {
                Hashtag checked = data.get(position);
                if (Stream.of(SelectHashtagActivity.getSelectedHashtags(this.activity))
                        .filter((Predicate<Hashtag>) input -> checked.getHashtagId() == input.getHashtagId())
                        .count()
                        == 0) {
                    // Type 2 lets SelectedTagRemoveListener return the tag to the hot group when
                    // it is deselected.
                    checked.setType(2);
                    SelectHashtagActivity.getSelectedHashtags(this.activity).add(checked);
                    SelectHashtagActivity.getSelectedHashtagsView(this.activity).addTag(checked.getName());
                    // The list and the tag view lose the same index, so later positions in both
                    // stay aligned.
                    data.remove(position);
                    SelectHashtagActivity.getHotHashtagsView(this.activity).removeTag(position);
                }
            }
            // The refresh runs even when nothing was added.
            SelectHashtagActivity.refreshSelectedTags(this.activity);
            return;
        }
        ToastHelper.showDefaultToast(this.activity, R.string.select_hashtag_max_count, Toast.LENGTH_SHORT);
    }
}
