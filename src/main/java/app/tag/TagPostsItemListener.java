package app.tag;

import android.view.View;

import com.community.app.views.tag.TagPostsActivity;

import app.util2.AppUtils;

import i.a.a.a.a.e_2;
import i.a.a.a.a.f_2;

public class TagPostsItemListener implements f_2 {

    public final TagPostsActivity activity;

    public TagPostsItemListener(TagPostsActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-to-refresh trigger. It is ignored while the activity is loading or when it has no
     * presenter.
     */
    @Override
    public void a(e_2 refreshLayout) {
        if (TagPostsActivity.isLoadingState(activity)) {
            return;
        }
        if (TagPostsActivity.getPresenter(activity) != null) {
            ((TagFeedAdsPresenter) TagPostsActivity.getPostsPresenter(activity)).refresh();
        }
    }

    /**
     * A refresh may start only when the header view is scrolled to the top.
     */
    @Override
    public boolean a(e_2 refreshLayout, View header, View content) {
        return AppUtils.isScrollAtTop(header);
    }
}
