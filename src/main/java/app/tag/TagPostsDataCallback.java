/*
 * Fills the tag posts header from a loaded detail page: the tag name goes to both titles, the Ba
 * origin line is shown or hidden, and a cover load starts. Errors are ignored.
 */
package app.tag;

import android.text.TextUtils;
import android.view.View;

import com.community.app.net.bean.Tag;
import com.community.app.net.bean.TagDetailPage;
import com.community.app.views.tag.TagPostsActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;

public class TagPostsDataCallback implements RequestCallback {

    public final TagPostsActivity activity;

    public TagPostsDataCallback(TagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        TagDetailPage detailPage = (TagDetailPage) data;
        if (TagPostsActivity.isDestroyed(activity)) {
            return;
        }
        Tag tag = detailPage.getTag();
        // The expanded and collapsed titles show the same name; without a name, both keep their
        // current text.
        if (tag != null && tag.getName() != null) {
            String title = tag.getName();
            TagPostsActivity.getTitleView(activity).setText(title);
            TagPostsActivity.getCollapsedTitleView(activity).setText(title);
        }
        String fromBa = detailPage.getBaName();
        // An empty or null Ba name hides the line instead of showing an empty format.
        if (!TextUtils.isEmpty(fromBa)) {
            TagPostsActivity.getBaNameView(activity).setText(activity.getResources().getString(R.string.tag_from_ba_format, fromBa));
            TagPostsActivity.getBaNameView(activity).setVisibility(View.VISIBLE);
        } else {
            TagPostsActivity.getBaNameView(activity).setVisibility(View.GONE);
        }
        // Without a cover, no load starts and the background is left as it is.
        if (!TextUtils.isEmpty(detailPage.getCover())) {
            TagPostsActivity.loadCover(activity, detailPage.getCover());
        }
    }

    @Override
    public void onError(int error, String message) {
    }
}
